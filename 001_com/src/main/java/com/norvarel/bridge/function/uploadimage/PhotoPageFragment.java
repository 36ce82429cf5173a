/*
 * Shows one image URL in a PhotoView with loading and failure panels. newInstance puts the URL in
 * the arguments and onAttach reads it back. onViewCreated looks up the three views and posts a
 * PhotoLoadTask, which calls loadImage. loadImage shows the loading panel, then an
 * ImageLoadListener hides it and shows or hides the failure panel according to the outcome.
 */
package com.norvarel.bridge.function.uploadimage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaveza.gcenter.sdk.R;
import com.norvarel.qukan.ui.imageloader.listener.ImageLoadListener;
import com.norvarel.qukan.ui.photoview.PhotoView;

public class PhotoPageFragment extends Fragment{

    private String imageUrl;
    private PhotoView photoView;
    private LinearLayout loadingView;
    private LinearLayout failView;
    private View rootView;

    public static PhotoPageFragment newInstance(String url) {
        final PhotoPageFragment fragment = new PhotoPageFragment();
        // Kept in the arguments, so a page restored after a rotation still has its URL.
        Bundle arguments = new Bundle();
        arguments.putString("image_url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is non-null only for fragments created through newInstance.
        imageUrl = getArguments().getString("image_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.q_fragment_photo_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView, set in onCreateView, is the same view passed in here.
        photoView = (PhotoView) rootView.findViewById(R.id.photoIm);
        failView = (LinearLayout) rootView.findViewById(R.id.ll_download_fail);
        loadingView = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        // Posted instead of called directly so loading starts after this callback returns;
        // loadImage needs the three view fields assigned just above.
        photoView.post(PhotoLoadTask.create(this));
    }

    final void loadImage() {

        // Resets both panels so a repeated call starts again from the loading state.
        loadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);

        ImageLoadListener listener = new ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFail(String msg) {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        };
        // The listener is attached before setImage, so the callbacks for this load reach it.
        photoView.setImageLoadListener(listener).setImage(imageUrl);
    }
}
