package com.syrirel.resourcecollect.compinent.view.sildebar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A row of an index-bar list. Rows that need pinyin get their sort key and index letter from
 * getTarget(); the others (headers) keep the tag they were given.
 */
public abstract class BaseIndexPinyinBean {
    /**
     * Pinyin of the characters in the place names the app ships (MyDataUtils). No pinyin library
     * is at hand, so a character missing here sorts after the letters under "#".
     */
    private static final String TABLE = "安an北bei藏zang川chuan东dong福fu甘gan古gu广guang贵gui国guo海hai"
            + "河he黑hei湖hu徽hui吉ji建jian江jiang疆jiang津jin京jing辽liao林lin龙long蒙meng南nan内nei"
            + "宁ning青qing庆qing全quan山shan陕shan上shang四si苏su肃su天tian西xi夏xia新xin云yun浙zhe"
            + "重chong州zhou";
    private static final Map<Character, String> PINYIN = new HashMap<>();

    static {
        for (int i = 0; i < TABLE.length(); ) {
            int end = i + 1;
            while (end < TABLE.length() && TABLE.charAt(end) < 128) {
                end++;
            }
            PINYIN.put(TABLE.charAt(i), TABLE.substring(i + 1, end));
            i = end;
        }
    }

    private String pinyin;
    private String suspensionTag;

    /** The text that is indexed. */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    public String getSuspensionTag() {
        return suspensionTag;
    }

    protected void setSuspensionTag(String suspensionTag) {
        this.suspensionTag = suspensionTag;
    }

    /** The text of the group title drawn above the row's group. */
    public String getSuspensionTitle() {
        return suspensionTag;
    }

    String getPinyin() {
        return pinyin;
    }

    /** Fills the sort key and the index letter (A–Z, else "#"). */
    void initPinyin() {
        if (!isNeedToPinyin()) {
            return;
        }
        StringBuilder key = new StringBuilder();
        for (char c : getTarget().toCharArray()) {
            String py = PINYIN.get(c);
            key.append(py != null ? py : String.valueOf(c).toLowerCase(Locale.ROOT));
        }
        pinyin = key.toString();
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        suspensionTag = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
