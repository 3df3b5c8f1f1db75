/*
 * Runs the main translation screen, where text typed in, speech recorded with a hold-to-talk
 * button, and photos from the camera or gallery are translated and kept as a chat-style history
 * list. Each kind of input first passes the quota check in isNoFreeNum, then calls a Youdao SDK
 * lookup whose callback is moved onto the main thread through the shared handler. There it builds
 * a Record, inserts it with RecordDao, appends it to MyTransRecordAdapter, scrolls to the end and
 * calls loadTransFinish to report the use. The language pair lives in the two label TextViews and
 * is saved to SPUtils. The recorder and audioFile are shared state: record() creates them and
 * recordStop() stops them. Quota checks read the login info that loadLogin stores in MyApp.
 */
package com.torletia.translate.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.common.Constants;
import com.youdao.sdk.ydonlinetranslate.OCRTranslateResult;
import com.youdao.sdk.ydonlinetranslate.OcrTranslate;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateListener;
import com.youdao.sdk.ydonlinetranslate.OcrTranslateParameters;
import com.youdao.sdk.ydonlinetranslate.Region;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslate;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateParameters;
import com.youdao.sdk.ydonlinetranslate.TranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.torletia.common.base.BaseAbstractAdapter;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.libs.okgo.callback.JsonCallback;
import com.torletia.common.utils.AppUpdateUtils;
import com.torletia.common.utils.AuditRecorderConfiguration;
import com.torletia.common.utils.ConstVal;
import com.torletia.common.utils.CusAnimation;
import com.torletia.common.utils.ExtAudioRecorder;
import com.torletia.common.utils.FileUtils;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.common.utils.LogUtil;
import com.torletia.common.utils.SPUtils;
import com.torletia.common.utils.ScreenUtils;
import com.torletia.common.utils.SharedPreferencesHelper;
import com.torletia.common.utils.SystemUtils;
import com.torletia.common.utils.ToastUtil;
import com.torletia.common.views.MyRadioGroup;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.entity.AppUpdate;
import com.torletia.translate.entity.Lang;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.entity.PrePayDetail;
import com.torletia.translate.entity.Record;
import com.torletia.translate.entity.RecordDao;
import com.torletia.translate.entity.RecordDaoMy;
import com.torletia.translate.entity.msg.BaseMsg;
import com.torletia.translate.ui.dialog.LangSelectFragment;
import com.torletia.translate.ui.dialog.NoFreeNumFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainAct extends BaseActivity {


    @BindView(R.id.et_txtInput)
    EditText etTxtInput;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.img_langChange)
    ImageView imgLangChange;
    @BindView(R.id.tv_langFrom)
    TextView tvLangFrom;
    @BindView(R.id.lay_langFrom)
    LinearLayout layLangFrom;
    @BindView(R.id.tv_langEnd)
    TextView tvLangEnd;
    @BindView(R.id.lay_langEnd)
    LinearLayout layLangEnd;
    @BindView(R.id.group)
    MyRadioGroup group;
    @BindView(R.id.img_closeVoice)
    ImageView imgCloseVoice;
    @BindView(R.id.tv_VoiceTime)
    TextView tvVoiceTime;
    @BindView(R.id.tv_voiceAction)
    TextView tvVoiceAction;
    @BindView(R.id.lay_voiceRecording)
    LinearLayout layVoiceRecord;
    @BindView(R.id.bt_recordVoiceFrom)
    TextView tvRecordVoiceFrom;
    @BindView(R.id.bt_recordVoiceEnd)
    TextView tvRecordVoiceEnd;
    @BindView(R.id.lay_voiceWave)
    LinearLayout layVoiceWave;
    @BindView(R.id.lay_voiceBtn)
    LinearLayout layVoiceBtn;
    @BindView(R.id.lay_txtInput)
    LinearLayout layTxtInput;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;


    /**
     * Parameters for the latest voice lookup; youDaoTransVoice rebuilds them on every call from
     * the languages it is given.
     */
    private SpeechTranslateParameters tps;
    /**
     * The one player kept for playback; playMedia stops and releases the previous player before it
     * creates a new one for the next file.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the Record list shown in rvList; init fills it with page 0 and onRefreshListener
     * prepends older pages.
     */
    private MyTransRecordAdapter mAdapter;
    /**
     * Sixty-second countdown that record() starts to drive the elapsed-time label; finishTimeCount
     * cancels it.
     */
    private TimeCount mTimeCount;
    /**
     * Temporary WAV file written by the current recording; the touch handlers read its path for
     * translation, and recordStop(true) deletes it.
     */
    private File audioFile;
    private LangSelectFragment langSelectDialog;
    /**
     * Tab that stays selected, text or voice; the camera and gallery tabs check this id again so
     * they behave like buttons. It is 0 until group.check(R.id.tab_1) runs in init.
     */
    private int currentTabId = 0;
    /**
     * Set to 1 by the source-language record button and to 2 by the target-language one;
     * youDaoTransVoice copies it into the record's leftOrRightItem, which the adapter uses to
     * choose the bubble's side.
     */
    private int pressVoiceFromOrEnd;
    private Translator translator;
    /**
     * History page index for pull-to-refresh paging; page 0 is the newest page, loaded in init.
     */
    private int curPage = 0;

    //录音
    ExtAudioRecorder recorder;
    /**
     * Callback for the current image lookup; youDaoTransImg replaces it on each call.
     */
    OcrTranslateListener translateListener;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted here from
     * SDK or recorder callbacks run on the UI thread.
     */
    Handler handler = new Handler();


    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        // Inflates act_main; the BindView fields are bound against this layout by the base class
        // before init runs.
        setContentView(R.layout.act_main);
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar fully transparent (alpha 0) and switches it to dark icons for a
        // light background.
        StatusBarUtil.setTranslucent(this, 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Sets up the screen in order: it restores the languages, loads the history, wires the
     * listeners, then starts analytics, login and the update check. The tab listener has to be
     * installed before group.check(R.id.tab_1), so that the first check sets up the input area.
     */
    @Override
    protected void init() {
        // Saves the time this screen was opened under the "openTime" key.
        SPUtils.getInstance().put("openTime", System.currentTimeMillis());

        // If either saved language is missing, the layout's default labels are stored as the pair.
        // Otherwise the saved pair replaces the labels and the input hint names the source
        // language.
        if (SPUtils.getInstance().getString("langFrom").equals("") || SPUtils.getInstance().getString("langTo").equals("")) {
            SPUtils.getInstance().put("langFrom", tvLangFrom.getText().toString());
            SPUtils.getInstance().put("langTo", tvLangEnd.getText().toString());
        } else {
            tvLangFrom.setText(SPUtils.getInstance().getString("langFrom"));
            tvLangEnd.setText(SPUtils.getInstance().getString("langTo"));
            etTxtInput.setHint("请输入要翻译的" + tvLangFrom.getText().toString());
        }

        //设置历史列表
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and then receives page 0 from RecordDaoMy, so the newest stored
        // records show first.
        mAdapter = new MyTransRecordAdapter(new ArrayList<>());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvList.setAdapter(mAdapter);
        mAdapter.addData(RecordDaoMy.queryOrder(0));
        refresh.setOnRefreshListener(onRefreshListener);


        //初始化数据库
        if (mAdapter.getData().size() == 0) {
            // An empty history gets three welcome records. Each record's voice file is copied from
            // the app assets into internal storage, so playing it needs no download.
            // leftOrRightItem alternates 1, 2, 1, so the samples appear on both sides of the list.
            RecordDao recordDao = MyApp.getDaoInstant().getRecordDao();

            Record record = new Record();
            record.setMsgType("txt");
            record.setContentFrom("您好，欢迎使用，文本、语音、拍照翻译记得来找我。");
            record.setContentEnd("Hello, welcome to use. Remember to contact me for text, voice, and photo translation.");
            record.setLangFrom("中文");
            record.setLangEnd("英文");
            record.setMsgDateTime(System.currentTimeMillis());
            record.setLeftOrRightItem(1);
            record.setVoiceUrlLocal(FileUtils.copyAssetToInternalStorage(this, "record_0.mp3"));
            recordDao.insert(record);
            mAdapter.addData(record);

            Record record1 = new Record();
            record1.setMsgType("txt");
            record1.setContentFrom("无论是工作还是学习，我们都能帮您轻松应对各种语言需求。");
            record1.setContentEnd("仕事でも勉強でも、さまざまな言語ニーズに簡単に対応できるようにお手伝いします。");
            record1.setLangFrom("中文");
            record1.setLangEnd("日文");
            record1.setMsgDateTime(System.currentTimeMillis());
            record1.setLeftOrRightItem(2);
            record1.setVoiceUrlLocal(FileUtils.copyAssetToInternalStorage(this, "record_1.mp3"));
            recordDao.insert(record1);
            mAdapter.addData(record1);

            Record record2 = new Record();
            record2.setMsgType("txt");
            record2.setContentFrom("现在就开始使用吧，体验卓越的翻译服务！");
            record2.setContentEnd("Начните использовать его прямо сейчас и испытайте отличные переводческие услуги!");
            record2.setLangFrom("中文");
            record2.setLangEnd("俄文");
            record2.setMsgDateTime(System.currentTimeMillis());
            record2.setLeftOrRightItem(1);
            record2.setVoiceUrlLocal(FileUtils.copyAssetToInternalStorage(this, "record_2.mp3"));
            recordDao.insert(record2);
            mAdapter.addData(record2);

        }
        // Scrolls to the newest entry after the adapter has laid out the loaded or seeded rows.
        scrollListToEnd();

        // Handles the icons inside a row: the source voice icon plays the user's own recording,
        // and the target voice icon plays the cached translation audio or downloads it first. The
        // change-language icons put the source text back into the input and open the
        // target-language picker. The image opens the detail screen.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.img_voiceFrom) {
                    playMedia(mAdapter.getData().get(position).getVoiceLocalRecordUrl());
                } else if (view.getId() == R.id.img_voiceEnd) {
                    // A null local path means the translated audio has not been fetched yet;
                    // downloadVoice saves the file, stores the path on the record and plays it.
                    if (mAdapter.getData().get(position).getVoiceUrlLocal() == null) {
                        downloadVoice(mAdapter.getData().get(position));
                    } else {
                        playMedia(mAdapter.getData().get(position).getVoiceUrlLocal());
                    }

                } else if (view.getId() == R.id.img_changeLangLeft) {
                    // The cursor is moved to the end after setText so that the user can keep
                    // typing after the reused text.
                    etTxtInput.setText(mAdapter.getData().get(position).getContentFrom());
                    langSelect(2);
                    etTxtInput.setSelection(etTxtInput.getText().length());
                } else if (view.getId() == R.id.img_changeLangRight) {
                    etTxtInput.setText(mAdapter.getData().get(position).getContentFrom());
                    langSelect(2);
                    etTxtInput.setSelection(etTxtInput.getText().length());
                } else if (view.getId() == R.id.img_transImg) {
                    // Passes the original image path, the rendered translation image path and the
                    // paragraph text produced by getResult to the detail screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("beforeImg", mAdapter.getData().get(position).getImgUrlTransBefore());
                    bundle.putString("afterImg", mAdapter.getData().get(position).getImgUrlTransAfter());
                    bundle.putString("resultStr", mAdapter.getData().get(position).getContent());
                    startActivity(ImageTransDetailAct.class, bundle);

                }

            }
        });
        //长按复制等功能
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the copy and delete popup over the row that was long-pressed, using the
                // row's adapter position.
                showBubblePopup(view, position);
                return false;
            }
        });

        //设置选择
        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, final int checkedId) {
                // Switches on the group's current checked id rather than the checkedId argument.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.tab_1:
                        currentTabId = R.id.tab_1;
                        layVoiceBtn.setVisibility(View.GONE);
                        layTxtInput.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tab_2:
                        // The voice tab changes currentTabId and swaps the text input for the
                        // record buttons only inside hasPermission, after RECORD_AUDIO has been
                        // granted.
                        XXPermissions.with(MainAct.this).constantRequest().permission(new String[]{Manifest.permission.RECORD_AUDIO}).request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {

                                currentTabId = R.id.tab_2;
                                layTxtInput.setVisibility(View.GONE);
                                layVoiceBtn.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showShortToast("请开启录音权限");
                            }
                        });

                        break;
                    case R.id.tab_3:
                        // Checks the previous tab again before asking for permissions, so the
                        // camera tab never stays selected. CameraCusAct1 is started with request
                        // code 0 and receives the current language pair.
                        group.check(currentTabId);
                        XXPermissions.with(MainAct.this).constantRequest().permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}).request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                Bundle bundle = new Bundle();
                                bundle.putString("langFrom", tvLangFrom.getText().toString());
                                bundle.putString("langEnd", tvLangEnd.getText().toString());
                                startActivityForResult(CameraCusAct1.class, bundle, 0);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showShortToast("请开启拍照和存储权限");
                            }
                        });

                        break;
                    case R.id.tab_4:
                        // Works like the camera tab but opens GallerySelectAct, which needs only
                        // read access to storage; its result arrives through the same
                        // onActivityResult path.
                        group.check(currentTabId);
                        XXPermissions.with(MainAct.this).constantRequest().permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                Bundle bundle = new Bundle();
                                bundle.putString("langFrom", tvLangFrom.getText().toString());
                                bundle.putString("langEnd", tvLangEnd.getText().toString());
                                startActivityForResult(GallerySelectAct.class, bundle, 0);

                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                ToastUtil.showShortToast("请开启读取存储权限");
                            }
                        });

                        break;
                }
            }
        });


        // This runs after the listener is set, so it fires it, setting currentTabId and showing
        // the text input.
        group.check(R.id.tab_1);


        // Consumes every touch on the wave overlay shown during recording, so taps on it do not
        // reach the views underneath.
        layVoiceWave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Tracks one hold-to-talk gesture on the source-language button. The press time and start
        // Y are recorded on down, a vertical drag beyond the threshold marks cancel, and on
        // release the recording is either stopped and dropped or translated from source to target.
        tvRecordVoiceFrom.setOnTouchListener(new View.OnTouchListener() {
            boolean isInCancelArea = false;//标志手指是否在取消范围
            private float initialY;//初始Y坐标
            private long startTime;//按下开始时间

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指刚触摸到屏幕时，记录手指的初始Y坐标

                        initialY = event.getRawY();
                        startTime = System.currentTimeMillis();
                        LogUtil.e("开始按下时间：" + startTime);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 根据手指滑动距离判断是否在取消范围
                        float deltaY = event.getRawY() - initialY;
                        // The threshold is in raw screen pixels and is compared with the absolute
                        // distance, so dragging up or down both count. Example: press at y=1500
                        // and move to y=1200 gives deltaY=-300; 300 > 280, so the cancel state is
                        // shown.
                        float threshold = 280;//取消范围的阈值
                        if (Math.abs(deltaY) > threshold) {
                            // 手指在取消范围内
                            LogUtil.e("松手后取消录音...");

                            imgCloseVoice.setImageResource(R.mipmap.ic_close_white);
                            tvVoiceAction.setText("松开 取消");
                            isInCancelArea = true;
                        } else {
                            // 手指在非取消范围内
                            imgCloseVoice.setImageResource(R.mipmap.ic_close_black);
                            tvVoiceAction.setText("松开 发送");
                            isInCancelArea = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松手时，处理给定的操作
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;//按住的持续时间
                        // Holds under 1200 ms are discarded. Example: down at t=1000 and up at
                        // t=2100 gives 1100 ms, so the "too short" toast shows and the file is
                        // deleted.
                        if (duration >= 1200) {
                            pressVoiceFromOrEnd = 1;//记录由源语言按钮录制
                            if (isInCancelArea) {
                                // 在取消范围内松手，执行取消操作
                                LogUtil.e("最终=已取消录音");
                                recordStop(true);
                            } else {
                                // 不在取消范围内松手，执行其他操作
                                if (isNoFreeNum()) {
                                    recordStop(true);
                                } else {
                                    recordStop(false);
                                    // recordStop(false) has to finish writing and releasing the
                                    // recorder before the file path is handed to the translation.
                                    youDaoTransVoice(audioFile.getAbsolutePath(), tvLangFrom.getText().toString(), tvLangEnd.getText().toString());
                                }
                            }
                        } else {
                            ToastUtil.showShortToast("说话时间太短");
                            recordStop(true);
                        }
                        // The recording overlay is hidden on every release, whatever the outcome.
                        layVoiceRecord.setVisibility(View.GONE);
                        break;
                }

                // Returning false leaves the event to the view's own handling, which is what lets
                // the long-click listener below start the recording.
                return false;
            }
        });


        // Mirrors the source-button handler for the target-language button: the speech is treated
        // as the target language and translated back to the source, and the side is marked as 2.
        tvRecordVoiceEnd.setOnTouchListener(new View.OnTouchListener() {
            boolean isInCancelArea = false;//标志手指是否在取消范围
            private float initialY;//初始Y坐标
            private long startTime;//按下开始时间

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指刚触摸到屏幕时，记录手指的初始Y坐标
                        initialY = event.getRawY();
                        startTime = System.currentTimeMillis();
                        LogUtil.e("开始按下时间：" + startTime);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 根据手指滑动距离判断是否在取消范围
                        float deltaY = event.getRawY() - initialY;
                        float threshold = 280;//取消范围的阈值
                        if (Math.abs(deltaY) > threshold) {
                            // 手指在取消范围内
                            LogUtil.e("松手后取消录音...");

                            imgCloseVoice.setImageResource(R.mipmap.ic_close_white);
                            tvVoiceAction.setText("松开 取消");
                            isInCancelArea = true;
                        } else {
                            // 手指在非取消范围内
                            imgCloseVoice.setImageResource(R.mipmap.ic_close_black);
                            tvVoiceAction.setText("松开 发送");
                            isInCancelArea = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松手时，处理给定的操作
                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;//按住的持续时间
                        if (duration >= 1200) {
                            pressVoiceFromOrEnd = 2;//记录由目标语言按钮录制
                            if (isInCancelArea) {
                                // 在取消范围内松手，执行取消操作
                                LogUtil.e("最终=已取消录音");
                                recordStop(true);
                            } else {
                                // 不在取消范围内松手，执行其他操作
                                if (isNoFreeNum()) {
                                    recordStop(true);
                                } else {
                                    recordStop(false);
                                    youDaoTransVoice(audioFile.getAbsolutePath(), tvLangEnd.getText().toString(), tvLangFrom.getText().toString());
                                }
                            }
                        } else {
                            ToastUtil.showShortToast("说话时间太短");
                            recordStop(true);
                        }
                        layVoiceRecord.setVisibility(View.GONE);
                        break;
                }

                return false;
            }
        });


        // A long press shows the recording overlay and starts recording; returning true consumes
        // the long click.
        tvRecordVoiceFrom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                layVoiceRecord.setVisibility(View.VISIBLE);
                record();
                return true;

            }
        });

        tvRecordVoiceEnd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                layVoiceRecord.setVisibility(View.VISIBLE);
                record();
                return true;

            }
        });

        // Detects the soft keyboard from layout changes: the keyboard height is the root height
        // minus the bottom of the visible frame, and anything above 15% of the root counts as
        // open. Example: root 2400 and visible bottom 1500 give 900 > 360, so the list scrolls to
        // the end.
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at -1 so the first layout pass always counts as a change.
            private int mPreviousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int rootViewHeight = rootView.getRootView().getHeight();
                int currentKeyboardHeight = rootViewHeight - rect.bottom;
                if (currentKeyboardHeight != mPreviousKeyboardHeight) {
                    if (currentKeyboardHeight > (rootViewHeight * 0.15)) {
                        scrollListToEnd();
                    }
                    mPreviousKeyboardHeight = currentKeyboardHeight;
                }
            }
        });

        //设置存储对象
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this,"umeng");
        if (!sharedPreferencesHelper.getSharedPreference("uminit","").equals("1")) {
            sharedPreferencesHelper.put("uminit","1");
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            UMConfigure.init(this,"YOUR_UMENG_APPKEY",  "360", UMConfigure.DEVICE_TYPE_PHONE, "");
        }


        // Chooses the device code for login: a non-empty OAID is used directly. Otherwise
        // READ_PHONE_STATE is requested and the Umeng UMID is sent, whether or not the permission
        // was granted.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaID) {
                if (oaID == null || oaID.equals("")) {
                    XXPermissions.with(MainAct.this).constantRequest().permission(new String[]{Manifest.permission.READ_PHONE_STATE}).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            LogUtil.e("getUMIDString"+UMConfigure.getUMIDString(MainAct.this));
                            loadLogin("360", UMConfigure.getUMIDString(MainAct.this));
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            loadLogin("360", UMConfigure.getUMIDString(MainAct.this));
                        }
                    });
                } else {
                    loadLogin("360", oaID);
                }
            }
        });

        loadAppUpdate();
    }

    /**
     * Registers the device with the backend. On success the returned token becomes a common
     * Authorization header for later OkGo requests, and the login info is put into MyApp and saved
     * as JSON under "user" in SPUtils. On failure the server message is shown. appVersion stays
     * null if the package lookup throws.
     */
    private void loadLogin(String memberSource, String deviceCode) {
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        OkGo.<BaseMsg<LoginUser>>post(ConstVal.login)
                .params("memberSource", memberSource)
                .params("appCode", getString(R.string.app_name_en))
                .params("appVersion", appVersion)
                .params("deviceCode", deviceCode)
                .params("deviceBrand", SystemUtils.getDeviceBrand())
                .params("deviceModel", SystemUtils.getSystemModel())
                .params("deviceVersion", SystemUtils.getSystemVersion())
                .tag(this)
                .execute(new JsonCallback<BaseMsg<LoginUser>>(mProDialog) {
                    @Override
                    protected void onResult(BaseMsg<LoginUser> baseMsg, boolean isSuccess) {
                        if (isSuccess) {
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("Authorization", baseMsg.getData().getToken());
                            OkGo.getInstance().addCommonHeaders(headers);
                            MyApp.getInstance().setmLoginInfo(baseMsg.getData());
                            Gson gson = new Gson();
                            SPUtils.getInstance().put("user", gson.toJson(baseMsg.getData()));
                        } else {
                            ToastUtil.showShortToastCenter(baseMsg.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a popup with copy, delete and delete-all actions for one history row. The position and
     * the record are captured when the popup is built, and the delete action removes that index.
     */
    private void showBubblePopup(View anchorView, int position) {

        Record itemInfo = mAdapter.getData().get(position);

        // 获取PopupWindow的内容视图
        View popupView = getLayoutInflater().inflate(R.layout.layout_bubble, null);

        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView copyBt = popupView.findViewById(R.id.tv_copy);
        TextView deleteBt = popupView.findViewById(R.id.tv_delete);
        TextView deleteAllBt = popupView.findViewById(R.id.tv_deleteAll);

        // 设置复制按钮的点击事件
        copyBt.setOnClickListener(v -> {
            // 执行复制操作
            ToastUtil.showShortToast("复制成功");
            // Copies the translated text (contentEnd), not the source text.
            copyToClipboard(itemInfo.getContentEnd());
            LogUtil.e(itemInfo.getContentEnd());


            popupWindow.dismiss();
        });

        deleteBt.setOnClickListener(v -> {
            // 执行删除操作
            ToastUtil.showShortToast("已删除");
            // Removes the stored row by its id first, then the adapter item at the captured
            // position.
            RecordDaoMy.deleteRecord(mAdapter.getData().get(position).getId());
            mAdapter.remove(position);
            popupWindow.dismiss();
        });

        deleteAllBt.setOnClickListener(v -> {
            ToastUtil.showShortToast("已删除");
            // Clears all stored history, then the adapter's list.
            RecordDaoMy.deleteOrderAll();
            mAdapter.clearAndRefreshIndex();
            popupWindow.dismiss();
        });

        // 设置内容视图
        popupWindow.setContentView(popupView);

        // 获取锚点View在屏幕上的坐标：
        //location[0] 表示 x 坐标，即距离左侧屏幕的距离。
        //location[1] 表示 y 坐标，即距离顶部屏幕的距离。
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        //获取 popupWindow 的宽和高
        int[] wh = new int[2];
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, so it can
        // be centred.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(width, height);
        wh[0] = popupWindow.getContentView().getMeasuredWidth();
        wh[1] = popupWindow.getContentView().getMeasuredHeight();

        // Centres the popup horizontally and lines its top up with the row's top. Example: screen
        // 1080 and popup width 400 give x = (1080-400)/2 = 340.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (ScreenUtils.getScreenWidth(this) - wh[0]) / 2, location[1]);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Sizes a text bubble from its two lines of text. Each text is measured as a single line with
     * its view's text size and typeface, 200 px is added, and the larger value is used. If that
     * reaches the screen width minus 200, it is capped at 75% of the screen. Example on a 1080 px
     * screen: widths 300 and 500 give 700 (under 880); a width of 800 gives 1000, so the result is
     * 810.
     */
    private float getTextWidth(TextView text1, TextView text2) {
// 获取文本内容
        String text = text1.getText().toString();
// 创建 Paint 对象
        float width1;
        Paint paint1 = new Paint();
//设置文字大小
        paint1.setTextSize(text1.getTextSize());
//设置字体样式
        paint1.setTypeface(text1.getTypeface());
// 计算文本在 TextView 中的宽度
        width1 = paint1.measureText(text);


        String text_2 = text2.getText().toString();
// 创建 Paint 对象
        float width2;
        Paint paint2 = new Paint();
//设置文字大小
        paint2.setTextSize(text2.getTextSize());
//设置字体样式
        paint2.setTypeface(text2.getTypeface());
// 计算文本在 TextView 中的宽度
        width2 = paint2.measureText(text_2);

        float textWidth = width1 + 200 > width2 + 200 ? width1 + 200 : width2 + 200;

// 判断文本宽度是否超出屏幕宽度
        if (textWidth >= (ScreenUtils.getScreenWidth(this) - 200)) {
            // 超过屏幕宽度的情况
            // 计算屏幕宽度的75%
            textWidth = (float) (ScreenUtils.getScreenWidth(this) * 0.75);
        }

        return textWidth;
    }

    /**
     * Loads the image as a bitmap at the screen width divided by 2.6 and its original height.
     * Example: 1080 / 2.6 gives an override width of 415 px.
     */
    private void imgSet(Object object, ImageView imageView) {
        int width = ScreenUtils.getScreenWidth(this);
        Glide.with(this).asBitmap().override((int) (width / 2.6), Target.SIZE_ORIGINAL).load(object).into(imageView);
    }

    @OnClick({R.id.img_langChange, R.id.lay_langFrom, R.id.lay_langEnd, R.id.tv_trans, R.id.action_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_langChange:
                changeLang();
                break;
            case R.id.lay_langFrom:
                langSelect(1);
                break;
            case R.id.lay_langEnd:
                langSelect(2);
                break;
            case R.id.tv_trans:
                // The input is trimmed, so text made only of spaces is rejected, and the trimmed
                // text is what gets translated.
                if (TextUtils.isEmpty(etTxtInput.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入要翻译的文字");
                    return;
                }

                youDaoTransText(etTxtInput.getText().toString().trim());

                break;
            case R.id.action_head:
                startActivity(MyAct.class);
                break;
        }
    }

    /**
     * Swaps the two language labels and refreshes the hint. Unlike the picker's callback, it does
     * not write the swapped pair to SPUtils.
     */
    private void changeLang() {
        String langFrom = tvLangFrom.getText().toString();
        String langEnd = tvLangEnd.getText().toString();
        tvLangFrom.setText(langEnd);
        tvLangEnd.setText(langFrom);
        CusAnimation.shakeAnimation(tvLangFrom).start();
        CusAnimation.shakeAnimation(tvLangEnd).start();
        etTxtInput.setHint("请输入要翻译的" + tvLangFrom.getText().toString());
    }

    /**
     * Opens the language picker with the type and the current pair; the dialog decides how type 1
     * or 2 is used. The chosen Lang sets both labels and the hint and saves the pair, so the next
     * launch restores it in init.
     */
    private void langSelect(int type) {
        langSelectDialog = new LangSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("from", tvLangFrom.getText().toString());
        bundle.putString("to", tvLangEnd.getText().toString());
        langSelectDialog.setArguments(bundle);
        langSelectDialog.show(getSupportFragmentManager(), "");
        langSelectDialog.setOnSelectListener(new LangSelectFragment.OnSelectedListener() {
            @Override
            public void onSelect(Lang lang) {
                tvLangFrom.setText(lang.getFrom());
                tvLangEnd.setText(lang.getTo());
                etTxtInput.setHint("请输入要翻译的" + tvLangFrom.getText().toString());
                //保存语言选择记录：
                SPUtils.getInstance().put("langFrom", tvLangFrom.getText().toString());
                SPUtils.getInstance().put("langTo", tvLangEnd.getText().toString());
            }
        });

    }

    /**
     * Translates typed text. The label strings are mapped to SDK Language values by name, so the
     * labels must match names the SDK knows. Nothing is sent when the quota check fails.
     */
    private void youDaoTransText(String input) {

        //收费限制
        if (isNoFreeNum()) return;

        Language sourceL = Language.getLanguageByName(tvLangFrom.getText().toString());
        Language targetL = Language.getLanguageByName(tvLangEnd.getText().toString());

        // 有道的参数设置：
        SpeechTranslateHelper.TranslateParameters translateParameters =
                new SpeechTranslateHelper.TranslateParameters.Builder()
                        .source("youdao")
                        .from(sourceL) // 原语言
                        .to(targetL) //目标语言
                        .ttsVoiceStrict(false)
                        .strict("true").build();

        //回调提取数据：
        translator = Translator.getInstance(translateParameters);
        // The result callback may arrive off the UI thread, so building the record, changing the
        // adapter and updating views are all posted to the handler.
        translator.lookup(input, "requestId", new SpeechTranslateHelper.TranslateListener() {

            @Override
            public void onResult(final SpeechTranslateHelper.Translate result, final String input, String requestId) {
                //回调后给UI线程发送显示结果
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(result.toString());

                        RecordDao recordDao = MyApp.getDaoInstant().getRecordDao();
                        Record record = new Record();
                        record.setMsgType("txt");
                        record.setContentFrom(input);

                        // Joins all returned translations without a separator; ["a", "b"] becomes
                        // "ab".
                        StringBuffer translation = new StringBuffer();
                        for (int i = 0; i < result.getTranslations().size(); i++) {
                            translation.append(result.getTranslations().get(i));
                        }

                        record.setContentEnd(translation.toString());
                        record.setLangFrom(tvLangFrom.getText().toString());
                        record.setLangEnd(tvLangEnd.getText().toString());
                        record.setMsgDateTime(System.currentTimeMillis());


                        // Only the remote speech URL is stored; voiceUrlLocal is left unset, so
                        // the first tap on the target voice icon downloads the audio.
                        record.setVoiceUrl(result.getResultSpeakUrl());
                        recordDao.insert(record);

                        mAdapter.addData(record);
                        scrollListToEnd();

                        // The input is cleared only after a successful result, so a failed lookup
                        // keeps the text for a retry.
                        etTxtInput.setText("");
                        loadTransFinish("text", record.getContentFrom());
                    }
                });


            }

            // The batch-result overload is left empty; this single lookup reports through the
            // other onResult.
            @Override
            public void onResult(List<SpeechTranslateHelper.Translate> translations, List<String> notTrans, List<SpeechTranslateHelper.TranslateErrorCode> errorCodes, String reqId) {

            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode translateErrorCode, String requestId) {
                //回调失败给UI线程发送消息
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 1 is shown as a network problem; any other code is shown with
                        // its value.
                        if (translateErrorCode.getCode() == 1) {
                            ToastUtil.showShortToast("请检查网络状态");
                        } else {
                            ToastUtil.showShortToast("出了点小问题。error：" + translateErrorCode);
                        }
                    }
                });

            }
        }, TranslateHelper.DomainType.GENERAL);
    }


    /**
     * Translates a recorded WAV file from langFrom to langTo. The file bytes are Base64-encoded
     * and sent with the SDK's 16 kHz rate, which matches the rate record() uses, and the result is
     * stored as a voice record that remembers both the local recording and the remote speech URL.
     */
    private void youDaoTransVoice(String localFilePath, String langFrom, String langTo) {

        //收费限制
        if (isNoFreeNum()) return;

        // bytes stays null if the file cannot be read, and that null is what gets encoded.
        byte[] bytes = null;
        try {
            bytes = FileUtils.getContent(localFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 音频数据的Base64编码结果
        final String inputBase64 = EncryptHelper.getBase64(bytes);
        // The side of the button that recorded this audio, before another press changes it.
        final int leftOrRightItem = pressVoiceFromOrEnd;

        tps = new SpeechTranslateParameters.Builder()
                .source("youdaovoicetranslate")     // 你的应用名称
                .from(Language.getLanguageByName(langFrom)) // 原语言
                .to(Language.getLanguageByName(langTo))   //目标语言
                .rate(Constants.RATE_16000)   // 音频采样率
                .voice(Constants.VOICE_NEW).timeout(30 * 1000)  // 如果希望获取发音文件，请设置为Constants.VOICE_NEW，否则，设为null或者不设置此参数
                .build();


        SpeechTranslate.getInstance(tps).lookup(inputBase64, "requestId", new SpeechTranslateHelper.TranslateListener() {
            @Override
            public void onResult(final SpeechTranslateHelper.Translate result, String s, String s1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("翻译完成：" + result.toString());

                        // An empty recognised query adds no record and is not reported, so it does
                        // not count against the quota.
                        if (result.getQuery().equals("")) {
                            ToastUtil.showShortToast("请说出具体内容");
                            return;
                        }

                        RecordDao recordDao = MyApp.getDaoInstant().getRecordDao();
                        Record record = new Record();
                        record.setContentFrom(result.getQuery());

                        StringBuffer translation = new StringBuffer();
                        for (int i = 0; i < result.getTranslations().size(); i++) {
                            translation.append(result.getTranslations().get(i));
                        }

                        record.setContentEnd(translation.toString());

                        record.setMsgType("voice");
                        record.setLangFrom(langFrom);
                        record.setLangEnd(langTo);
                        // The local recording path lets the source voice icon play back what the
                        // user said.
                        record.setVoiceLocalRecordUrl(localFilePath);
                        record.setVoiceUrl(result.getResultSpeakUrl());
                        record.setLeftOrRightItem(leftOrRightItem);
                        record.setMsgDateTime(System.currentTimeMillis());
                        //加入数据库
                        recordDao.insert(record);
                        //刷新列表
                        mAdapter.addData(record);
                        scrollListToEnd();

                        loadTransFinish("voice", record.getContentFrom());
                    }
                });
            }

            @Override
            public void onResult(List<SpeechTranslateHelper.Translate> list, List<String> list1, List<SpeechTranslateHelper.TranslateErrorCode> list2, String reqId) {

            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode e, String s) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast("翻译失败");
                    }
                });
            }
        });

    }


    /**
     * Translates a photo. Any account whose vip code is "normal" is turned away with the VIP
     * dialog regardless of its remaining free count, unlike isNoFreeNum. Otherwise the image is
     * Base64-encoded and sent to the OCR translation service, and the result is stored as an image
     * record.
     */
    private void youDaoTransImg(String filePath) {

        //收费限制
        boolean b = MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal");
        if (b) {
            final NoFreeNumFragment changeLangToVipFragment = new NoFreeNumFragment();
            changeLangToVipFragment.show(getSupportFragmentManager(), "");
            changeLangToVipFragment.setDialogListener(new NoFreeNumFragment.OnDialogClickListener() {
                @Override
                public void OnClickCancel(NoFreeNumFragment dialog) {
                    dialog.dismiss();
                    startActivity(VipPayAct.class);
                }
            });
            return;
        }

        // The loading dialog stays up until either the success or the error callback dismisses it.
        mProDialog.setMsg("正在翻译中，请稍等...");
        mProDialog.showDialogLoading();

        //传图片本地文件的Base64数据
        String imgBase64Data = "";
        try {
            imgBase64Data = ImageLoadUtil.encodeBase64File(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 翻译结果回调
        translateListener = new OcrTranslateListener() {

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode translateErrorCode, String requestId) {
                //回调失败给UI线程发送消息
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast("翻译失败");
                        mProDialog.dismissDialogLoading();
                    }
                });

            }

            // On success, getResult supplies the text summary and saveResultImage writes the
            // rendered translation image; both are stored with the original file path.
            @Override
            public void onResult(final OCRTranslateResult result, String imageBase64Data, String requestId) {
                //回调成功给UI线程发送消息
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProDialog.dismissDialogLoading();

                        RecordDao recordDao = MyApp.getDaoInstant().getRecordDao();
                        Record record = new Record();
                        record.setMsgType("img");
                        record.setImgUrlTransBefore(filePath);
                        record.setContent(getResult(result));
                        record.setImgUrlTransAfter(saveResultImage(result.getRenderImage()));

                        record.setMsgDateTime(System.currentTimeMillis());
                        //加入数据库
                        recordDao.insert(record);
                        //刷新列表
                        mAdapter.addData(record);

                        scrollListToEnd();

                        // Reported as "pic" with empty content.
                        loadTransFinish("pic", "");
                    }
                });
            }
        };


        // The languages are read from the labels at lookup time, not from the values given to the
        // camera or gallery screen.
        OcrTranslateParameters parameters = new OcrTranslateParameters.Builder()
                .timeout(30 * 1000) // 设置超时时间
                .from(Language.getLanguageByName(tvLangFrom.getText().toString())) // 原语言
                .to(Language.getLanguageByName(tvLangEnd.getText().toString())) //目标语言
                .build();

        OcrTranslate.getInstance(parameters).lookup(imgBase64Data, "requestid", translateListener);

    }

    /**
     * 得到翻译结果文字
     */
    private String getResult(OCRTranslateResult result) {
        // Builds numbered paragraphs of source and translated text. Example with two regions:
        // "段落1：\n<src>\n翻译：<dst>\n\n段落2：…". No regions give an empty string.
        StringBuilder builder = new StringBuilder();

        int index = 1;
        for (Region region : result.getRegions()) {
            builder.append("段落" + index + "：\n");
            builder.append(region.getContext());//原文
            builder.append("\n");
            builder.append("翻译：");
            builder.append(region.getTranContent());//译文
            builder.append("\n");
            builder.append("\n");
            index++;
        }
        return builder.toString();
    }

    /**
     * 保存翻译的文字图片
     */
    private String saveResultImage(String renderImage) {
        // Decodes the Base64 render image into a Bitmap and saves it as a temporary .jpeg, then
        // returns the file's absolute path for the record.
        byte[] buffer = Base64.decode(renderImage, Base64.DEFAULT); //Base64字符串转为Bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        File file = null;
        try {
            // With no directory given, createTempFile uses the java.io.tmpdir directory, which on
            // Android is the app's cache directory.
            file = File.createTempFile("record_img_", ".jpeg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ImageLoadUtil.saveBitmap(file.getParent(), bitmap, file.getName());

        return file.getAbsolutePath();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 carrying a "filePath" extra starts image translation. requestCode is
        // not checked, since both the camera and the gallery screens were started with 0.
        if (resultCode == 100) {
            //获取到处理好的图片的保存路径
            if (data != null) {
                if (data.getStringExtra("filePath") != null) {
                    youDaoTransImg(data.getStringExtra("filePath"));
                }
            }
        }
    }

    /**
     * Asks the backend for update info for this app code; on success the memo, download URL,
     * minimum version and latest version are passed to the AppUpdateUtils constructor, and nothing
     * else is done here.
     */
    private void loadAppUpdate() {
        OkGo.<BaseMsg<AppUpdate>>post(ConstVal.appUpdate)
                .params("appCode", getString(R.string.app_name_en))
                .execute(new JsonCallback<BaseMsg<AppUpdate>>() {
                    @Override
                    protected void onResult(BaseMsg<AppUpdate> baseMsg, boolean isSuccess) {
                        if (isSuccess) {
                            new AppUpdateUtils(MainAct.this, baseMsg.getData().getMemo(), baseMsg.getData().getDownloadUrl(), baseMsg.getData().getMinVersion(), baseMsg.getData().getVersion());
                        }

                    }
                });
    }

    /**
     * Only accounts whose vip code is "normal" are limited: once searchTimes reaches
     * freeSearchTimes, the VIP dialog is shown and true is returned. Example: with 5 free uses, a
     * count of 4 passes and a count of 5 is blocked. The dialog's cancel callback opens VipPayAct.
     */
    private boolean isNoFreeNum() {
        boolean b = MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal");
        if (b) {
            if (MyApp.getInstance().getmLoginInfo().getSearchTimes() >= MyApp.getInstance().getmLoginInfo().getFreeSearchTimes()) {

                final NoFreeNumFragment changeLangToVipFragment = new NoFreeNumFragment();
                changeLangToVipFragment.show(getSupportFragmentManager(), "");
                changeLangToVipFragment.setDialogListener(new NoFreeNumFragment.OnDialogClickListener() {
                    @Override
                    public void OnClickCancel(NoFreeNumFragment dialog) {
                        dialog.dismiss();
                        startActivity(VipPayAct.class);
                    }
                });

                return true;
            }
        }
        return false;
    }

    /**
     * 翻译完成回调
     */
    private void loadTransFinish(String type, String content) {

        //收费逻辑
        boolean b = MyApp.getInstance().getmLoginInfo().getVipCode().equals("normal");
        if (b) {
            MyApp.getInstance().getmLoginInfo().setSearchTimes(MyApp.getInstance().getmLoginInfo().getSearchTimes() + 1);
        }

        OkGo.<BaseMsg<PrePayDetail>>post(ConstVal.transCallback)
                .params("type", type)
                .params("content", content)
                .tag(this)
                .execute(new JsonCallback<BaseMsg<PrePayDetail>>() {
                    @Override
                    protected void onResult(BaseMsg<PrePayDetail> baseMsg, boolean isSuccess) {

                    }
                });
    }

    /**
     * The 180 ms delay lets the adapter change lay out before scrolling; the target position is
     * the item count.
     */
    private void scrollListToEnd() {
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.getLayoutManager().smoothScrollToPosition(rvList, null, mAdapter.getData().size());
            }
        }, 180);

    }

    /**
     * Used after an older page has been prepended; after the same 180 ms delay it scrolls to the
     * fixed position 13.
     */
    private void scrollListToTop() {
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.getLayoutManager().smoothScrollToPosition(rvList, null, 13);
            }
        }, 180);

    }

    /**
     * Binds one history row: text and voice records show a bubble sized by getTextWidth and
     * aligned by leftOrRightItem; any other type shows the translated image.
     */
    public class MyTransRecordAdapter extends BaseAbstractAdapter<Record, BaseViewHolder> {

        public MyTransRecordAdapter(ArrayList<Record> data) {
            super(R.layout.item_home_record, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Record record) {


            if (record.getMsgType().equals("voice") || record.getMsgType().equals("txt")) {
                baseViewHolder.setText(R.id.tv_transFrom, record.getContentFrom());
                baseViewHolder.setText(R.id.tv_transEnd, record.getContentEnd());

                // BaseQuickAdapter's setGone takes a visibility flag: false hides the image view
                // and true shows the text bubble.
                baseViewHolder.setGone(R.id.img_transImg, false);
                baseViewHolder.setGone(R.id.lay_item, true);

                if (record.getMsgType().equals("txt")) {
                    // setVisible(false) makes the source voice icon invisible but keeps its space,
                    // so text and voice bubbles line up the same way.
                    baseViewHolder.setVisible(R.id.img_voiceFrom, false);
                } else {
                    baseViewHolder.setVisible(R.id.img_voiceFrom, true);
                }


                LinearLayout layout = baseViewHolder.getView(R.id.lay_item_txt);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // getTextWidth is called after setText, so it measures this record's texts in the
                // recycled views.
                layoutParams.width = (int) getTextWidth(baseViewHolder.getView(R.id.tv_transFrom), baseViewHolder.getView(R.id.tv_transEnd));
                layout.setLayoutParams(layoutParams);

                // A value of 1 puts the bubble at the start and shows the right-hand change icon.
                // Any other value, including 2 from target-button recordings, puts it at the end
                // and shows the left-hand icon.
                if (record.getLeftOrRightItem() == 1) {
                    ((LinearLayout) baseViewHolder.getView(R.id.lay_item)).setGravity(Gravity.START);
                    baseViewHolder.setGone(R.id.img_changeLangLeft, false);
                    baseViewHolder.setGone(R.id.img_changeLangRight, true);
                } else {
                    ((LinearLayout) baseViewHolder.getView(R.id.lay_item)).setGravity(Gravity.END);
                    baseViewHolder.setGone(R.id.img_changeLangLeft, true);
                    baseViewHolder.setGone(R.id.img_changeLangRight, false);
                }

            } else {
                //图片
                imgSet(record.getImgUrlTransAfter(), baseViewHolder.getView(R.id.img_transImg));
                baseViewHolder.setGone(R.id.img_transImg, true);
                baseViewHolder.setGone(R.id.lay_item, false);

            }

            // Child clicks are registered on every bind so that the row icons reach the
            // onItemChildClick listener set in init.
            baseViewHolder.addOnClickListener(R.id.img_changeLangLeft, R.id.img_changeLangRight);
            baseViewHolder.addOnClickListener(R.id.img_voiceFrom);
            baseViewHolder.addOnClickListener(R.id.img_voiceEnd);
            baseViewHolder.addOnClickListener(R.id.img_transImg);
        }


    }

    /**
     * Downloads a record's remote speech into a temp .mp3 whose directory and name become the
     * download target. On success the path is saved on the record with updateOrder, so later taps
     * play it locally, and it is played at once. A failed download shows a network toast.
     */
    private void downloadVoice(Record record) {
        String voiceUrl = record.getVoiceUrl();
        File file = null;
        try {
            //创建下载用的临时文件
            file = File.createTempFile("record_", ".mp3");

        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.e("下载链接：" + voiceUrl);

        OkGo.<File>get(voiceUrl).execute(new FileCallback(file.getParent(), file.getName()) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                LogUtil.e("开始下载");
            }

            @Override
            public void onSuccess(Response<File> response) {
                String filePath = response.body().getAbsolutePath();
                LogUtil.e("下载完成" + filePath);
                //刷新本地音频存储路径
                record.setVoiceUrlLocal(filePath);
                RecordDaoMy.updateOrder(record);
                //播放音频
                playMedia(filePath);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                ToastUtil.showShortToastCenter("请检查网络");
            }


        });
    }

    /**
     * Plays a local audio file. A missing file returns silently; prepare() runs synchronously on
     * the calling thread before start().
     */
    private void playMedia(String localRecordUrl) {
        File recordFile = new File(localRecordUrl);
        LogUtil.e("文件路径：" + recordFile.getAbsolutePath());
        if (!recordFile.exists()) {
            return;
        }
        // A player that is still playing is stopped, and the last one released, before a new one
        // is created for this file.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the countdown if one exists and clears the elapsed-time label.
     */
    private void finishTimeCount() {
        if (mTimeCount != null)
            mTimeCount.cancel();
        tvVoiceTime.setText("");
    }


    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            finishTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Counts up from the 60-second countdown; example: millisUntilFinished 45000 gives 60
            // - 45 = 15, shown as "15s".
            tvVoiceTime.setText("语音已识别：" + (60 - millisUntilFinished / 1000) + "s");
        }
    }

    /**
     * Starts a new recording: it runs the wave animation, creates a new temp .wav, sets up an
     * uncompressed 16 kHz recorder that reports failures through listener on the handler, and
     * starts the 60-second label timer. The timer only drives the label.
     */
    public void record() {
        lottieAnimationView.playAnimation();
        try {

            audioFile = File.createTempFile("record_", ".wav");

            AuditRecorderConfiguration configuration = new AuditRecorderConfiguration.Builder()
                    .recorderListener(listener)
                    .handler(handler)
                    .rate(Constants.RATE_16000)
                    .uncompressed(true)
                    .builder();

            recorder = new ExtAudioRecorder(configuration);
            // The amplitude callback is left empty.
            recorder.addMaxAmplitudeListener(new ExtAudioRecorder.MaxAmplitudeListener() {
                @Override
                public void currentAmplitude(final int amplitude) {

                }
            });

            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();

            mTimeCount = new TimeCount(1000 * 60, 1000);
            mTimeCount.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer and the animation, then stops and releases the recorder; a true argument
     * deletes the recorded file. stop() returns an amount that is only used for logging.
     */
    public void recordStop(boolean isDelete) {
        finishTimeCount();
        lottieAnimationView.cancelAnimation();
        // No recorder yet (a tap too short for the long press) or one that is not in the
        // RECORDING state returns here and leaves its file untouched.
        if (recorder == null || recorder.getState() != ExtAudioRecorder.State.RECORDING) {
            return;
        }
        try {
            int amount = recorder.stop();
            if (amount > 0 && audioFile != null) {
                LogUtil.e("文件位置：" + audioFile.getAbsolutePath());
            }
            recorder.release();
            if (isDelete) {
                audioFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to each recorder's configuration in record(); it turns recording failures into
     * toasts.
     */
    ExtAudioRecorder.RecorderListener listener = new ExtAudioRecorder.RecorderListener() {
        @Override
        public void recordFailed(int errorCode) {
            // ERROR_MICROPHONE is reported as a likely missing permission.
            if (errorCode == ExtAudioRecorder.ERROR_MICROPHONE) {
                ToastUtil.showShortToast("录音失败，可能是没有给权限");
            } else {
                ToastUtil.showShortToast("发生了未知错误");
            }
        }
    };

    /**
     * Pull-to-refresh loads older history. If the list holds fewer items than ConstVal.PageSize,
     * it reports that there is nothing more and stops. Otherwise it asks for the next page: an
     * empty page rolls curPage back so the next pull asks again, and a non-empty one is prepended.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The check counts every item in the adapter, including records added during this
            // session, not just the loaded page.
            if (mAdapter.getData().size() < ConstVal.PageSize) {
                ToastUtil.showShortToast("没有更多翻译记录了哦");
                refresh.setRefreshing(false);

                return;
            }
            curPage++;
            List<Record> records = RecordDaoMy.queryOrder(curPage);
            if (records.size() == 0) {
                curPage--;
            } else {
                mAdapter.addData(0, records);
                scrollListToTop();
            }
            refresh.setRefreshing(false);
        }
    };


    /**
     * Time of the last back press that showed the exit prompt; 0 means none yet.
     */
    private long exitTime = 0;

    /**
     * Needs two back presses within 2 seconds to close. Example: a press at t=10000 shows the
     * prompt; a second press at t=11500 (1500 ms later) finishes, while one at t=12500 (2500 ms)
     * prompts again. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShortToastCenter("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
