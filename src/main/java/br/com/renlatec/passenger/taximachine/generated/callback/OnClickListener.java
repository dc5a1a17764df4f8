package br.com.renlatec.passenger.taximachine.generated.callback;

import android.view.View;

/**
 * Clique de uma view ligada ao binding: repassa o clique ao binding com o número da origem.
 */
public final class OnClickListener implements View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    /**
     * sourceId tells the listener which view was clicked, so one listener can serve several views.
     */
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        mListener._internalCallbackOnClick(mSourceId, v);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View v);
    }
}
