package com.torletia.translate.entity;

import java.util.List;

/**
 * 评论列表
 **/
public class Comment {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One comment. isHead is not sent by the server: the pay screens set it on the row that
     * shows the list's heading.
     */
    public static class ListBean {

        private boolean isHead;
        private String nick;
        private String headImg;
        private String content;

        public boolean isHead() {
            return isHead;
        }

        public void setHead(boolean head) {
            isHead = head;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
