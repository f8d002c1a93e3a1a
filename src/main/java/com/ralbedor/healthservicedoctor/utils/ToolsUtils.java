/*
 * Maps a relationship dictionary code to a head-image drawable resource.
 */
package com.ralbedor.healthservicedoctor.utils;

import com.cq.mandala.healthservicedoctor.R;

/**
 * 签约家庭成员相关的小工具
 */
public class ToolsUtils {

    /**
     * 按与户主的关系字典码取头像，字典码与 ItemChooseUtil 的成员关系一致：
     * 0 本人或户主，1 配偶，2 子，3 女，4 孙辈，5 父母，6 祖辈，7 兄弟姐妹，其余为其他
     */
    public static int getHeadImageByRelationship(String relationshipDictCode) {
        // Null gives the "other" image instead of throwing in the switch.
        if (relationshipDictCode == null) {
            return R.drawable.head_relation_other;
        }
        // Whitespace is trimmed first, so " 1 " gives the spouse image, while unknown codes such
        // as "8" or "" fall through to "other".
        switch (relationshipDictCode.trim()) {
            case "0":
                return R.drawable.head_relation_self;
            case "1":
                return R.drawable.head_relation_spouse;
            case "2":
                return R.drawable.head_relation_son;
            case "3":
                return R.drawable.head_relation_daughter;
            case "4":
                return R.drawable.head_relation_grandchild;
            case "5":
                return R.drawable.head_relation_parent;
            case "6":
                return R.drawable.head_relation_grandparent;
            case "7":
                return R.drawable.head_relation_sibling;
            default:
                return R.drawable.head_relation_other;
        }
    }
}
