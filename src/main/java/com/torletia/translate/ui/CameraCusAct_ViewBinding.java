/*
 * Connects CameraCusAct to its layout in the ButterKnife way: the constructor looks up twelve
 * views by id and stores them in the activity's fields, and six of them (take photo, ok, cancel,
 * both language rows and the swap button) send their taps to the activity's single onViewClicked.
 * The binder holds the activity and those six views until unbind nulls the activity fields and
 * detaches the listeners. Construction must come after the layout is set, or the required lookups
 * throw.
 */
package com.torletia.translate.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.torletia.common.views.CameraLineView;
import com.torletia.common.views.camera.Camera2TextureView;
import com.torletia.translate.R;


public class CameraCusAct_ViewBinding implements Unbinder {
    private CameraCusAct target;

    /**
     * Each clickable view is kept here apart from the activity fields, because unbind nulls those
     * fields before it detaches listeners and still needs the views.
     */
    private View imgTakePhotoView;
    private View imgOkView;
    private View imgCancelView;
    private View layLangFromView;
    private View imgChangeLangView;
    private View layLangEndView;

    public CameraCusAct_ViewBinding(CameraCusAct target) {
        // Binds against the activity's decor view, so every id must be inside its window's view
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public CameraCusAct_ViewBinding(final CameraCusAct target, View source) {
        // Kept so unbind can reach the fields; it also keeps the activity reachable from this
        // binder until then.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // string names the field in that error message.
        target.cv = Utils.findRequiredViewAsType(source, R.id.camera2, "field 'cv'", Camera2TextureView.class);
        // Bound as a plain field with no click handling, like cv above it.
        target.cameraLine = Utils.findRequiredViewAsType(source, R.id.camera_line, "field 'cameraLine'", CameraLineView.class);
        target.tvTakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_takePhoto, "field 'tvTakePhoto'", TextView.class);


        // Clickable views are also kept in fields of this binder, so unbind can detach their
        // listeners.
        View viewimgTakePhoto = Utils.findRequiredView(source, R.id.img_takePhoto, "field 'imgTakePhoto' and method 'onViewClicked'");
        // castView reuses the view already found instead of looking it up again; the two message
        // strings differ only so an error names the right binding.
        target.imgTakePhoto = Utils.castView(viewimgTakePhoto, R.id.img_takePhoto, "field 'imgTakePhoto'", ImageView.class);
        imgTakePhotoView = viewimgTakePhoto;
        // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap reaches
        // onViewClicked only once.
        viewimgTakePhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The same method serves all six views, so it receives the tapped view to tell
                // them apart.
                target.onViewClicked(v);
            }
        });

        // Only bound as a field; no listener is attached, so it needs no entry in unbind's
        // listener section.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);


        View viewimgOk = Utils.findRequiredView(source, R.id.img_ok, "field 'imgOk' and method 'onViewClicked'");
        target.imgOk = Utils.castView(viewimgOk, R.id.img_ok, "field 'imgOk'", ImageView.class);
        imgOkView = viewimgOk;
        // Same pattern as the take-photo button: find, cast, remember for unbind, then route taps
        // to onViewClicked.
        viewimgOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        View viewimgCancel = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
        target.imgCancel = Utils.castView(viewimgCancel, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
        imgCancelView = viewimgCancel;
        viewimgCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // This label gets no listener; clicks for the source language go through lay_langFrom
        // below.
        target.tvLangFrom = Utils.findRequiredViewAsType(source, R.id.tv_langFrom, "field 'tvLangFrom'", TextView.class);


        View viewlayLangFrom = Utils.findRequiredView(source, R.id.lay_langFrom, "field 'layLangFrom' and method 'onViewClicked'");
        target.layLangFrom = Utils.castView(viewlayLangFrom, R.id.lay_langFrom, "field 'layLangFrom'", LinearLayout.class);
        layLangFromView = viewlayLangFrom;
        viewlayLangFrom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        View viewimgChangeLang = Utils.findRequiredView(source, R.id.img_changeLang, "field 'imgChangeLang' and method 'onViewClicked'");
        target.imgChangeLang = Utils.castView(viewimgChangeLang, R.id.img_changeLang, "field 'imgChangeLang'", ImageView.class);
        imgChangeLangView = viewimgChangeLang;
        viewimgChangeLang.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // Like tvLangFrom, only a field; the clickable target-language row is lay_langEnd.
        target.tvLangEnd = Utils.findRequiredViewAsType(source, R.id.tv_langEnd, "field 'tvLangEnd'", TextView.class);

        View viewlayLangEnd = Utils.findRequiredView(source, R.id.lay_langEnd, "field 'layLangEnd' and method 'onViewClicked'");
        target.layLangEnd = Utils.castView(viewlayLangEnd, R.id.lay_langEnd, "field 'layLangEnd'", LinearLayout.class);
        layLangEndView = viewlayLangEnd;
        viewlayLangEnd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws because target was already cleared.
        CameraCusAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so the guard above trips on any later call, even if a step
        // below throws.
        this.target = null;

        // After this, any activity code touching these fields sees null.
        target.cv = null;
        target.cameraLine = null;
        target.tvTakePhoto = null;
        target.imgTakePhoto = null;
        target.image = null;
        target.imgOk = null;
        target.imgCancel = null;
        target.tvLangFrom = null;
        target.layLangFrom = null;
        target.imgChangeLang = null;
        target.tvLangEnd = null;
        // Every field set in the constructor is reset here; a new bound field needs both a set
        // line and a reset line.
        target.layLangEnd = null;

        // Removing the listeners drops the views' references back to this binder and the activity.
        imgTakePhotoView.setOnClickListener(null);
        // Nulling the stored view ends this binder's own reference to it once its listener is
        // gone.
        imgTakePhotoView = null;

        imgOkView.setOnClickListener(null);
        imgOkView = null;

        imgCancelView.setOnClickListener(null);
        imgCancelView = null;

        layLangFromView.setOnClickListener(null);
        layLangFromView = null;

        imgChangeLangView.setOnClickListener(null);
        imgChangeLangView = null;

        layLangEndView.setOnClickListener(null);
        layLangEndView = null;
    }
}
