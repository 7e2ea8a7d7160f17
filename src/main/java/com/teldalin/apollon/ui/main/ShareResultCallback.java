/*
 * Turns a SocialShare result code into a toast on the fragment's activity, reaching the activity
 * through the listener's fragment field.
 */
package com.teldalin.apollon.ui.main;

import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.athena.social.ShareCallback;
import com.teldalin.athena.util.ToastUtils;

class ShareResultCallback implements ShareCallback {

    final RecommendShareListener shareHandler;

    ShareResultCallback(RecommendShareListener shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public void onResult(Object data, int code) {
        // Code 0 shows the success string and -1001 the failure string; any other code shows
        // nothing.
        switch (code) {
            case 0:
                ToastUtils.show(shareHandler.fragment.getActivity(), R.string.share_success, Toast.LENGTH_LONG);
                break;
            case -1001:
                ToastUtils.show(shareHandler.fragment.getActivity(), R.string.share_fail, Toast.LENGTH_LONG);
                break;
        }
    }

}
