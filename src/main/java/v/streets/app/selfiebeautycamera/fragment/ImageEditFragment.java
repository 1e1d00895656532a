/*
 * Lets a panel ask to be closed without knowing its owner: the owner registers a listener, onHide
 * forwards to it, and while none is set the call does nothing.
 */
package v.streets.app.selfiebeautycamera.fragment;

import android.app.Fragment;

/**
 * Base of the editor's panels: a panel calls onHide() to ask its screen to close it.
 */
public class ImageEditFragment extends Fragment {

    public interface onHideListener {
        void onHide();
    }

    private onHideListener mOnHideListener;

    public void setOnHideListener(onHideListener listener) {
        mOnHideListener = listener;
    }

    /**
     * Tells the listener that this panel is to be hidden.
     */
    public void onHide() {
        if (mOnHideListener != null) {
            mOnHideListener.onHide();
        }
    }
}
