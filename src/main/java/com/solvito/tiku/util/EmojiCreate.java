/*
 * Fills two shared collections on ExamApplication with a fixed set of emoticon tags. Each tag is a
 * word or code wrapped in full-width brackets 【】. It is appended to mEmoticons and paired with a
 * drawable resource id in mEmoticonsId, using the same literal string in both calls. Text holding
 * a tag can then be matched against the tags and resolved to an image. initEmoji only adds and
 * never clears either collection; each run makes 61 add calls and 61 put calls.
 */
package com.solvito.tiku.util;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.wantiku.R;

/**
 * 
 * @Description:初始化表情
 */
public class EmojiCreate {
    /**
     * Tags enter mEmoticons in call order, so moving a pair of lines moves that tag within
     * mEmoticons. The put beside each add must use exactly the same string, brackets included, or
     * a lookup of that tag in mEmoticonsId finds nothing.
     */
    public static void initEmoji() {
        ExamApplication.mEmoticons.add("【赞同】");
        ExamApplication.mEmoticonsId.put("【赞同】", R.drawable.brow_zt);

        ExamApplication.mEmoticons.add("【你好】");
        ExamApplication.mEmoticonsId.put("【你好】", R.drawable.brow_nh);

        ExamApplication.mEmoticons.add("【再见】");
        ExamApplication.mEmoticonsId.put("【再见】", R.drawable.brow_zj);

        ExamApplication.mEmoticons.add("【高兴】");
        ExamApplication.mEmoticonsId.put("【高兴】", R.drawable.brow_gx);

        ExamApplication.mEmoticons.add("【伤心】");
        ExamApplication.mEmoticonsId.put("【伤心】", R.drawable.brow_sx);

        ExamApplication.mEmoticons.add("【愤怒】");
        ExamApplication.mEmoticonsId.put("【愤怒】", R.drawable.brow_fn);

        ExamApplication.mEmoticons.add("【无聊】");
        ExamApplication.mEmoticonsId.put("【无聊】", R.drawable.brow_wl);

        ExamApplication.mEmoticons.add("【流汗】");
        ExamApplication.mEmoticonsId.put("【流汗】", R.drawable.brow_lh);

        ExamApplication.mEmoticons.add("【疑问】");
        ExamApplication.mEmoticonsId.put("【疑问】", R.drawable.brow_yw);

        ExamApplication.mEmoticons.add("【鄙视】");
        ExamApplication.mEmoticonsId.put("【鄙视】", R.drawable.brow_bs);

        ExamApplication.mEmoticons.add("【鲜花】");
        ExamApplication.mEmoticonsId.put("【鲜花】", R.drawable.brow_xh);

        ExamApplication.mEmoticons.add("【凋谢】");
        ExamApplication.mEmoticonsId.put("【凋谢】", R.drawable.brow_dx);

        ExamApplication.mEmoticons.add("【礼物】");
        ExamApplication.mEmoticonsId.put("【礼物】", R.drawable.brow_lw);

        // Tags vary in length: 【色】 is three characters with its brackets and 【VIPlaoshi】 is
        // eleven, so a tag cannot be located by a fixed width.
        ExamApplication.mEmoticons.add("【太快了】");
        ExamApplication.mEmoticonsId.put("【太快了】", R.drawable.brow_tkl);

        ExamApplication.mEmoticons.add("【太慢了】");
        ExamApplication.mEmoticonsId.put("【太慢了】", R.drawable.brow_tml);

        ExamApplication.mEmoticons.add("【反对】");
        ExamApplication.mEmoticonsId.put("【反对】", R.drawable.brow_fd);

        ExamApplication.mEmoticons.add("【鼓掌】");
        ExamApplication.mEmoticonsId.put("【鼓掌】", R.drawable.brow_gz);

        ExamApplication.mEmoticons.add("【值得思考】");
        ExamApplication.mEmoticonsId.put("【值得思考】", R.drawable.brow_zdsk);

        // From here most drawables come from the emotion_ family rather than brow_, and both
        // families feed the same two collections.
        ExamApplication.mEmoticons.add("【闭嘴】");
        ExamApplication.mEmoticonsId.put("【闭嘴】", R.drawable.emotion_bz);

        // 【奋斗】 is registered again further down. If mEmoticonsId is a map, that later put replaces
        // this one, and the tag ends up mapped to emotion_fd rather than brow_xh.
        ExamApplication.mEmoticons.add("【奋斗】");
        ExamApplication.mEmoticonsId.put("【奋斗】", R.drawable.brow_xh);

        ExamApplication.mEmoticons.add("【尴尬】");
        ExamApplication.mEmoticonsId.put("【尴尬】", R.drawable.emotion_gg);

        // Second registration of 【鼓掌】, which was first paired with brow_gz. This put runs later,
        // so under the same rule the tag resolves to emotion_gz, and mEmoticons receives the tag a
        // second time.
        ExamApplication.mEmoticons.add("【鼓掌】");
        ExamApplication.mEmoticonsId.put("【鼓掌】", R.drawable.emotion_gz);

        ExamApplication.mEmoticons.add("【害羞】");
        ExamApplication.mEmoticonsId.put("【害羞】", R.drawable.emotion_hx);

        ExamApplication.mEmoticons.add("【惊恐】");
        ExamApplication.mEmoticonsId.put("【惊恐】", R.drawable.emotion_jk);

        ExamApplication.mEmoticons.add("【惊讶】");
        ExamApplication.mEmoticonsId.put("【惊讶】", R.drawable.emotion_jy);

        ExamApplication.mEmoticons.add("【抠鼻】");
        ExamApplication.mEmoticonsId.put("【抠鼻】", R.drawable.emotion_kb);

        ExamApplication.mEmoticons.add("【可怜】");
        ExamApplication.mEmoticonsId.put("【可怜】", R.drawable.emotion_kl);

        ExamApplication.mEmoticons.add("【流泪】");
        ExamApplication.mEmoticonsId.put("【流泪】", R.drawable.emotion_ll);

        ExamApplication.mEmoticons.add("【敲打】");
        ExamApplication.mEmoticonsId.put("【敲打】", R.drawable.emotion_qd);

        // This is the later of the two 【奋斗】 entries, so its emotion_fd id is the one left for that
        // tag.
        ExamApplication.mEmoticons.add("【奋斗】");
        ExamApplication.mEmoticonsId.put("【奋斗】", R.drawable.emotion_fd);

        ExamApplication.mEmoticons.add("【强悍】");
        ExamApplication.mEmoticonsId.put("【强悍】", R.drawable.emotion_qh);

        ExamApplication.mEmoticons.add("【亲亲】");
        ExamApplication.mEmoticonsId.put("【亲亲】", R.drawable.emotion_qq);

        ExamApplication.mEmoticons.add("【弱爆】");
        ExamApplication.mEmoticonsId.put("【弱爆】", R.drawable.emotion_rb);

        ExamApplication.mEmoticons.add("【色】");
        ExamApplication.mEmoticonsId.put("【色】", R.drawable.emotion_se);

        ExamApplication.mEmoticons.add("【偷笑】");
        ExamApplication.mEmoticonsId.put("【偷笑】", R.drawable.emotion_tx);

        ExamApplication.mEmoticons.add("【嘘】");
        ExamApplication.mEmoticonsId.put("【嘘】", R.drawable.emotion_xu);

        ExamApplication.mEmoticons.add("【晕】");
        ExamApplication.mEmoticonsId.put("【晕】", R.drawable.emotion_yun);

        // From here on the tags use Latin codes inside the brackets and point to kou_ and vip_
        // drawables.
        ExamApplication.mEmoticons.add("【Kou1】");
        ExamApplication.mEmoticonsId.put("【Kou1】", R.drawable.kou_1);

        ExamApplication.mEmoticons.add("【Kou2】");
        ExamApplication.mEmoticonsId.put("【Kou2】", R.drawable.kou_2);

        // VIP0 to VIP20 run in ascending order with no gaps, and each points to the vip_ drawable
        // with the same number, e.g. 【VIP7】 to vip_7.
        ExamApplication.mEmoticons.add("【VIP0】");
        ExamApplication.mEmoticonsId.put("【VIP0】", R.drawable.vip_0);

        ExamApplication.mEmoticons.add("【VIP1】");
        ExamApplication.mEmoticonsId.put("【VIP1】", R.drawable.vip_1);

        ExamApplication.mEmoticons.add("【VIP2】");
        ExamApplication.mEmoticonsId.put("【VIP2】", R.drawable.vip_2);

        ExamApplication.mEmoticons.add("【VIP3】");
        ExamApplication.mEmoticonsId.put("【VIP3】", R.drawable.vip_3);

        ExamApplication.mEmoticons.add("【VIP4】");
        ExamApplication.mEmoticonsId.put("【VIP4】", R.drawable.vip_4);

        ExamApplication.mEmoticons.add("【VIP5】");
        ExamApplication.mEmoticonsId.put("【VIP5】", R.drawable.vip_5);

        ExamApplication.mEmoticons.add("【VIP6】");
        ExamApplication.mEmoticonsId.put("【VIP6】", R.drawable.vip_6);

        ExamApplication.mEmoticons.add("【VIP7】");
        ExamApplication.mEmoticonsId.put("【VIP7】", R.drawable.vip_7);

        ExamApplication.mEmoticons.add("【VIP8】");
        ExamApplication.mEmoticonsId.put("【VIP8】", R.drawable.vip_8);

        ExamApplication.mEmoticons.add("【VIP9】");
        ExamApplication.mEmoticonsId.put("【VIP9】", R.drawable.vip_9);

        ExamApplication.mEmoticons.add("【VIP10】");
        ExamApplication.mEmoticonsId.put("【VIP10】", R.drawable.vip_10);

        ExamApplication.mEmoticons.add("【VIP11】");
        ExamApplication.mEmoticonsId.put("【VIP11】", R.drawable.vip_11);

        ExamApplication.mEmoticons.add("【VIP12】");
        ExamApplication.mEmoticonsId.put("【VIP12】", R.drawable.vip_12);

        ExamApplication.mEmoticons.add("【VIP13】");
        ExamApplication.mEmoticonsId.put("【VIP13】", R.drawable.vip_13);

        ExamApplication.mEmoticons.add("【VIP14】");
        ExamApplication.mEmoticonsId.put("【VIP14】", R.drawable.vip_14);

        ExamApplication.mEmoticons.add("【VIP15】");
        ExamApplication.mEmoticonsId.put("【VIP15】", R.drawable.vip_15);

        ExamApplication.mEmoticons.add("【VIP16】");
        ExamApplication.mEmoticonsId.put("【VIP16】", R.drawable.vip_16);

        ExamApplication.mEmoticons.add("【VIP17】");
        ExamApplication.mEmoticonsId.put("【VIP17】", R.drawable.vip_17);

        ExamApplication.mEmoticons.add("【VIP18】");
        ExamApplication.mEmoticonsId.put("【VIP18】", R.drawable.vip_18);

        ExamApplication.mEmoticons.add("【VIP19】");
        ExamApplication.mEmoticonsId.put("【VIP19】", R.drawable.vip_19);

        ExamApplication.mEmoticons.add("【VIP20】");
        ExamApplication.mEmoticonsId.put("【VIP20】", R.drawable.vip_20);

        // 【VIPlaoshi】 is the last call, so it is appended after every VIP level.
        ExamApplication.mEmoticons.add("【VIPlaoshi】");
        ExamApplication.mEmoticonsId.put("【VIPlaoshi】", R.drawable.vip_laoshi);
    }
}
