/*
 * Receives a result code from a background request so that a view can refresh itself.
 */
package de.ixlario.xkcdme.userinterface.controller;

public interface ViewCallback
{
  void updateView(int code);
}
