package de.ixlario.xkcdme.userinterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;

/**
 * Dialog to show the additional text of a comic.
 */
public class AdditionalTextDialog extends Dialog {
	
	private TextView mAdditionalTextTextView;
	private TextView mTitleTextView;
	private TextView mLinkTextView;
			
	private XKCDComic mXKCDComic;
	
	/**
	 * Constructor.
	 * @param context Context of the hosting activity.
	 * @param xkcdComic comic for which the additional data will be shown.
	 */
	public AdditionalTextDialog(Context context, XKCDComic xkcdComic) {
		super(context, R.style.transparent_dialog_theme);
		mXKCDComic = xkcdComic;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_additional_text);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        // The views exist only after setContentView has inflated the layout.
        mAdditionalTextTextView = (TextView)findViewById(R.id.additionalTextTextView);
        mAdditionalTextTextView.setText(mXKCDComic.getAlt());
        
        mTitleTextView = (TextView)findViewById(R.id.titleTextView);
        // For id 42 and title "Foo" this yields "42#: Foo".
        String title = String.valueOf(mXKCDComic.getId()) + "#: " + mXKCDComic.getTitle();
        mTitleTextView.setText(title);
        
        mLinkTextView = (TextView)findViewById(R.id.linkTextView);
        mLinkTextView.setText(mXKCDComic.getLink());
        
    }
}
