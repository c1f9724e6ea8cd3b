/*
 * Shows one of two insurance documents chosen by an integer type. onAttach reads the type and a
 * document name from the arguments that newInstance stores, and createContentView then inflates
 * the layout and calls the private initViews(View) to pick the display. When the name equals "携保",
 * a WebView renders a bundled PDF through the asset-hosted pdf.js viewer; otherwise a scrollable
 * ImageView shows a drawable. The overriding initViews() makes that drawable open full-screen in
 * BigImageActivity.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.application.BaseFragment;

public class InsuranceDocumentFragment extends BaseFragment {
    private int type;
    private static String TYPE_KEY = "type";
    private static String NAME_KEY = "";
    /**
     * Read only from the arguments in onAttach, and dereferenced unchecked in initViews(View), so
     * the fragment must be created with a name argument.
     */
    private String documentName;
    private ImageView imageView;
    private WebView webView;
    private NestedScrollView scrollView;

    private void initViews(View view) {
        imageView = view.findViewById(R.id.imageView);
        webView = view.findViewById(R.id.webView);
        scrollView = view.findViewById(R.id.scrollView);
        // onAttach runs before createContentView in the fragment lifecycle, so type and
        // documentName are already filled here.
        if (documentName.equals("携保")){
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // File access lets the viewer page, itself loaded from a file URL, read the PDF passed
            // as another file URL. Universal access from file URLs is kept off.
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            String pdfPath = "file:///android_asset/";
            switch (type) {
                case 1:
                    pdfPath += "pdf/华泰保险电子保单.pdf";
                    break;
                case 2:
                    pdfPath += "pdf/华泰保险电子发票.pdf";
                    break;
            }
            // The bundled PDF is shown through the pdf.js viewer in the assets
            webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+pdfPath);
        }else {
            // Each branch makes only its own view visible, and the other keeps the visibility the
            // layout gives it.
            scrollView.setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    Glide.with(this).load(R.drawable.huatai).into(imageView);
                    break;
                case 2:
                    Glide.with(this).load(R.drawable.huatai2).into(imageView);
                    break;
            }
        }
    }

    /**
     * Sends the drawable resource id, not image data, under the "bigImage" extra.
     */
    private void openBigImage(int imageResId) {
        startActivity(new Intent(getActivity(), BigImageActivity.class).putExtra("bigImage", imageResId));
    }

    @Override
    public void initViews() {
        // Maps the type back to the same drawable that initViews(View) loaded, so the full-screen
        // view matches what was shown. Other types do nothing on click.
        imageView.setOnClickListener(view -> {
            switch (type) {
                case 1:
                    openBigImage(R.drawable.huatai);
                    break;
                case 2:
                    openBigImage(R.drawable.huatai2);
                    break;

            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_insurance_document, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            type = bundle.getInt(TYPE_KEY);
            documentName = bundle.getString(NAME_KEY);
        }
    }

    /**
     * Builds a separate fragment rather than configuring this one. The type and name stored here
     * are the values onAttach reads back.
     */
    public InsuranceDocumentFragment newInstance(int type,String name) {
        InsuranceDocumentFragment fragment = new InsuranceDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        bundle.putString(NAME_KEY, name);
        fragment.setArguments(bundle);
        return fragment;
    }
}
