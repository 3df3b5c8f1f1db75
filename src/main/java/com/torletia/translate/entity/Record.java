/*
 * Holds one record as a flat set of fields: an id, message type, text, language, voice and image
 * strings, a leftOrRightItem int, the isFav flag and a msgDateTime long. A record can be created
 * empty and filled through setters, or built in one call with the 17-argument constructor.
 * toString prints every field in declaration order. No method checks or derives values, so keeping
 * related fields consistent with each other is left to callers.
 */
package com.torletia.translate.entity;

/**
 * 记录实体
 **/
public class Record {
    /** 数据库id */
    private Long id;
    /** 消息类型 */
    private String msgType;
    /** 语音识别源文本 */
    private String content;
    /** 文本识别源文本 */
    private String contentFrom;
    /** 文本识别译文*/
    private String contentEnd;
    /** 源语言 */
    private String langFrom;
    /** 译文语言*/
    private String langEnd;
    /** 语音url */
    private String voiceUrl;
    /** 语音url for 本地语音 */
    private String voiceUrlLocal;
    /** 语音url for 本地录制 */
    private String voiceLocalRecordUrl;
    /** 图片翻译前 */
    private String imgUrlTransBefore;
    /** 图片翻译后（线上back） */
    private String imgUrlTransAfter;
    /** 图片翻译后（本地） */
    private String imgUrlTransAfterLocal;
    /** 图片翻译后contentJson */
    private String imgTransAfterStrJson;
    /**
     * 左或者右item
     */
    private int leftOrRightItem;

    /** 是否收藏*/
    private boolean isFav;

    /** 消息时间*/
    private long msgDateTime;

    /**
     * Builds text such as Record{id=5, msgType='a', ...}. String fields are wrapped in single
     * quotes, while id, leftOrRightItem, isFav and msgDateTime are not. A null String prints as
     * 'null' inside quotes, and a null id prints as id=null.
     */
    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", msgType='" + msgType + '\'' +
                ", content='" + content + '\'' +
                ", contentFrom='" + contentFrom + '\'' +
                ", contentEnd='" + contentEnd + '\'' +
                ", langFrom='" + langFrom + '\'' +
                ", langEnd='" + langEnd + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voiceUrlLocal='" + voiceUrlLocal + '\'' +
                ", voiceLocalRecordUrl='" + voiceLocalRecordUrl + '\'' +
                ", imgUrlTransBefore='" + imgUrlTransBefore + '\'' +
                ", imgUrlTransAfter='" + imgUrlTransAfter + '\'' +
                ", imgUrlTransAfterLocal='" + imgUrlTransAfterLocal + '\'' +
                ", imgTransAfterStrJson='" + imgTransAfterStrJson + '\'' +
                ", leftOrRightItem=" + leftOrRightItem +
                ", isFav=" + isFav +
                ", msgDateTime=" + msgDateTime +
                '}';
    }

    /**
     * Arguments are positional, and thirteen of them in a row are Strings, so swapping two of
     * those still compiles and stores values in the wrong fields. The order matches the field
     * declarations.
     */
    public Record(Long id, String msgType, String content, String contentFrom,
            String contentEnd, String langFrom, String langEnd, String voiceUrl,
            String voiceUrlLocal, String voiceLocalRecordUrl,
            String imgUrlTransBefore, String imgUrlTransAfter,
            String imgUrlTransAfterLocal, String imgTransAfterStrJson,
            int leftOrRightItem, boolean isFav, long msgDateTime) {
        // id is a Long, so null is accepted here, unlike the primitive leftOrRightItem, isFav and
        // msgDateTime.
        this.id = id;
        this.msgType = msgType;
        this.content = content;
        this.contentFrom = contentFrom;
        this.contentEnd = contentEnd;
        this.langFrom = langFrom;
        this.langEnd = langEnd;
        this.voiceUrl = voiceUrl;
        this.voiceUrlLocal = voiceUrlLocal;
        this.voiceLocalRecordUrl = voiceLocalRecordUrl;
        this.imgUrlTransBefore = imgUrlTransBefore;
        this.imgUrlTransAfter = imgUrlTransAfter;
        this.imgUrlTransAfterLocal = imgUrlTransAfterLocal;
        this.imgTransAfterStrJson = imgTransAfterStrJson;
        // Any int is stored; no range check is applied to leftOrRightItem.
        this.leftOrRightItem = leftOrRightItem;
        this.isFav = isFav;
        this.msgDateTime = msgDateTime;
    }

    /**
     * Leaves id and every String null, leftOrRightItem and msgDateTime at 0, and isFav false until
     * setters run.
     */
    public Record() {
    }

    public Long getId() {
        return id;
    }

    /**
     * A null id is stored as given; getId then returns null rather than a number.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getMsgDateTime() {
        return msgDateTime;
    }

    /**
     * Stored and returned with no conversion; 0 is also the value before any set.
     */
    public void setMsgDateTime(long msgDateTime) {
        this.msgDateTime = msgDateTime;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }

    public String getContentEnd() {
        return contentEnd;
    }

    public void setContentEnd(String contentEnd) {
        this.contentEnd = contentEnd;
    }

    public String getImgUrlTransBefore() {
        return imgUrlTransBefore;
    }

    public void setImgUrlTransBefore(String imgUrlTransBefore) {
        this.imgUrlTransBefore = imgUrlTransBefore;
    }

    public String getImgUrlTransAfter() {
        return imgUrlTransAfter;
    }

    public void setImgUrlTransAfter(String imgUrlTransAfter) {
        this.imgUrlTransAfter = imgUrlTransAfter;
    }

    public String getLangFrom() {
        return langFrom;
    }

    public void setLangFrom(String langFrom) {
        this.langFrom = langFrom;
    }

    public String getLangEnd() {
        return langEnd;
    }

    public void setLangEnd(String langEnd) {
        this.langEnd = langEnd;
    }

    public String getImgTransAfterStrJson() {
        return imgTransAfterStrJson;
    }

    /**
     * Kept as an opaque string; nothing here parses it or checks that it holds valid JSON.
     */
    public void setImgTransAfterStrJson(String imgTransAfterStrJson) {
        this.imgTransAfterStrJson = imgTransAfterStrJson;
    }

    public String getVoiceUrlLocal() {
        return voiceUrlLocal;
    }

    public void setVoiceUrlLocal(String voiceUrlLocal) {
        this.voiceUrlLocal = voiceUrlLocal;
    }

    public String getImgUrlTransAfterLocal() {
        return imgUrlTransAfterLocal;
    }

    public void setImgUrlTransAfterLocal(String imgUrlTransAfterLocal) {
        this.imgUrlTransAfterLocal = imgUrlTransAfterLocal;
    }

    public String getVoiceLocalRecordUrl() {
        return voiceLocalRecordUrl;
    }

    public void setVoiceLocalRecordUrl(String voiceLocalRecordUrl) {
        this.voiceLocalRecordUrl = voiceLocalRecordUrl;
    }

    /**
     * Named getIsFav rather than isFav, so tools following the JavaBeans convention see a property
     * called isFav, read here and written by setIsFav.
     */
    public boolean getIsFav() {
        return this.isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public int getLeftOrRightItem() {
        return leftOrRightItem;
    }

    /**
     * The value is stored unchanged, so whatever a caller passes, including negative numbers, is
     * what getLeftOrRightItem returns.
     */
    public void setLeftOrRightItem(int leftOrRightItem) {
        this.leftOrRightItem = leftOrRightItem;
    }
}
