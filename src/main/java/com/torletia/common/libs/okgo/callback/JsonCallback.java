package com.torletia.common.libs.okgo.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.torletia.common.base.BaseDialogFrg;
import com.torletia.translate.entity.msg.BaseEntity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the answer's JSON into the caller's type (a BaseMsg) and reports it through onResult.
 * The loading dialog, when given, shows while the request runs.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Gson GSON = new Gson();

    private final BaseDialogFrg mDialog;

    public JsonCallback() {
        this(null);
    }

    public JsonCallback(BaseDialogFrg dialog) {
        mDialog = dialog;
    }

    /**
     * @param msg       the answer; on a failed request one whose msg says what failed
     * @param isSuccess true when the envelope carries the success code
     */
    protected abstract void onResult(T msg, boolean isSuccess);

    /**
     * The type argument the subclass gives, e.g. BaseMsg&lt;LoginUser&gt;.
     */
    private Type resultType() {
        Type superType = getClass().getGenericSuperclass();
        return ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (mDialog != null) {
            mDialog.showDialogLoading();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        T result = GSON.fromJson(response.body().charStream(), resultType());
        if (result == null) {
            throw new IllegalStateException("服务器返回为空");
        }
        return result;
    }

    @Override
    public void onSuccess(Response<T> response) {
        T body = response.body();
        boolean isSuccess = body instanceof BaseEntity && ((BaseEntity) body).getCode() == BaseEntity.SUCCESS_CODE;
        onResult(body, isSuccess);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        JsonObject failed = new JsonObject();
        failed.addProperty("code", response.code());
        failed.addProperty("msg", "网络请求失败：" + (e == null ? "未知错误" : e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
        onResult(GSON.fromJson(failed, resultType()), false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (mDialog != null) {
            mDialog.dismissDialogLoading();
        }
    }
}
