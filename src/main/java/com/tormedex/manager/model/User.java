/*
 * Holds a user's profile, session and account fields, and build returns a new sample user with
 * fixed values and no accountList. Several getters replace null with a default: an empty string
 * for actualName, cover, personalProfile and videoUrl, Gender.UNKNOWN's name for gender, and an
 * empty list for accountList. nickname, token, registrationId and userId come back as stored.
 * equals and hashCode read through these getters, so the defaults take part in comparison.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.api.Gender;
import com.tormedex.manager.model.accounts.WeChatLoginList;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class User implements BaseModel {

    String nickname;//昵称
    String token;//token
    String registrationId;//推送注册id
    String userId;//用户Id
    private String actualName;//用户名称
    private String cover;//头像
    private String gender;//性别
    private long birthday;//出生日期
    private String personalProfile;//个人简介
    private boolean bindWeixin;//是否绑定微信
    private String videoUrl;//视频链接
    private List<WeChatLoginList> accountList;//微信账号列表

    @Override
    public <T extends BaseModel> T build() {
        User user = new User();
        user.setNickname("XX管理员");
        user.setToken("JGJKGHKJKJBKJBJKBKBKJB");
        user.setUserId("asdasdasd");
        user.setRegistrationId("");
        user.setActualName("开发者");
        user.setBirthday(1605542400000L);
        user.setCover("https://images.example/avatar1.jpg");
        // Gender is kept as the enum constant's name string, the same form getGender falls back to
        // with UNKNOWN.
        user.setGender(Gender.MALE.name());
        user.setVideoUrl("https://www.w3school.com.cn/example/html5/mov_bbb.mp4");
        user.setPersonalProfile("据说喜欢分享的,后来都成了大神");
        user.setBindWeixin(true);
        return (T) user;
    }

    /**
     * Two users are equal when birthday and the nine string fields match. bindWeixin and
     * accountList are not compared. Because values come through the getters, a null actualName
     * equals an empty one, and a null gender equals Gender.UNKNOWN.name().
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;

        User user = (User) o;

        if (getBirthday() != user.getBirthday()) return false;
        // If this side is null, the other must also be null. Otherwise the two values must match
        // by String.equals.
        if (getNickname() != null ? !getNickname().equals(user.getNickname()) : user.getNickname() != null)
            return false;
        if (getToken() != null ? !getToken().equals(user.getToken()) : user.getToken() != null)
            return false;
        if (getRegistrationId() != null ? !getRegistrationId().equals(user.getRegistrationId()) : user.getRegistrationId() != null)
            return false;
        if (getUserId() != null ? !getUserId().equals(user.getUserId()) : user.getUserId() != null)
            return false;
        if (getActualName() != null ? !getActualName().equals(user.getActualName()) : user.getActualName() != null)
            return false;
        if (getCover() != null ? !getCover().equals(user.getCover()) : user.getCover() != null)
            return false;
        if (getGender() != null ? !getGender().equals(user.getGender()) : user.getGender() != null)
            return false;
        if (getPersonalProfile() != null ? !getPersonalProfile().equals(user.getPersonalProfile()) : user.getPersonalProfile() != null)
            return false;
        return getVideoUrl() != null ? getVideoUrl().equals(user.getVideoUrl()) : user.getVideoUrl() == null;
    }

    /**
     * Combines the same fields equals compares, in a fixed order, and multiplies by 31 between
     * steps so field order matters. A null getter adds 0. Equal users therefore get equal hashes,
     * which hash-based collections rely on.
     */
    @Override
    public int hashCode() {
        int result = getNickname() != null ? getNickname().hashCode() : 0;
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
        result = 31 * result + (getRegistrationId() != null ? getRegistrationId().hashCode() : 0);
        result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
        result = 31 * result + (getActualName() != null ? getActualName().hashCode() : 0);
        result = 31 * result + (getCover() != null ? getCover().hashCode() : 0);
        result = 31 * result + (getGender() != null ? getGender().hashCode() : 0);
        // The long birthday is folded into an int by XOR-ing its high 32 bits into its low 32 and
        // casting, the same way Long.hashCode does.
        result = 31 * result + (int) (getBirthday() ^ (getBirthday() >>> 32));
        result = 31 * result + (getPersonalProfile() != null ? getPersonalProfile().hashCode() : 0);
        result = 31 * result + (getVideoUrl() != null ? getVideoUrl().hashCode() : 0);
        return result;
    }

    public List<WeChatLoginList> getAccountList() {
        // Returns a new empty list on each call while the field is unset, so additions to it are
        // lost.
        return accountList == null ? new ArrayList<>() : accountList;
    }

    public String getActualName() {
        return actualName == null ? "" : actualName;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getGender() {
        // Falls back to the name of Gender.UNKNOWN, so a user with no gender never reports null
        // here.
        return gender == null ? Gender.UNKNOWN.name() : gender;
    }

    public String getNickname() {
        // Unlike actualName, nickname has no default and may be null. equals and hashCode handle
        // that case.
        return nickname;
    }

    public String getPersonalProfile() {
        return personalProfile == null ? "" : personalProfile;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void setAccountList(List<WeChatLoginList> accountList) {
        this.accountList = accountList;
    }

    public void setActualName(String actualName) {
        this.actualName = actualName;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
