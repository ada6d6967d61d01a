/*
 * Turns a server response into a three-level tree of NoteTreeElementInfo nodes, plus a lookup map,
 * for an expandable list. parse checks the MsgCode status first. It then walks the array named by
 * the constructor's tag at the top level and again inside every first- and second-level object,
 * copying the same fields at each depth and setting level, position, expansion and child links.
 * The returned map holds the top-level list under "ErrorTextBook". For every first- and
 * second-level node it also holds that node's child list, keyed by the node's toString() text.
 * Failure text from the server is kept in error for getError.
 */
package com.solvito.tiku.json;

import android.text.TextUtils;

import com.solvito.tiku.info.NoteTreeElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题本的解析
 *
 */
public class ErrorTextBookParser {

    public final String TAG = ErrorTextBookParser.class.getSimpleName();
    /**
     * JSON key for the child-node array at every depth, not only at the top level.
     */
    private String tag;

    /**
     * 错误信息
     */
    private String error;

    public ErrorTextBookParser(String tag) {
        this.tag = tag;
    }

    /**
     * Holds the server's Msg from the last response whose MsgCode was not "1". A later successful
     * parse does not clear it, so read it right after parse returns null.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns null for empty input or for a MsgCode other than "1". Every object at the first two
     * depths must carry the tag array, even if it is empty, together with all the listed int and
     * string fields. A missing key or wrong type throws JSONException, which is caught; the method
     * then returns the map as filled so far, or null if the text itself did not parse.
     */
    public HashMap<String, Object> parse(String returnData) {
        if (TextUtils.isEmpty(returnData)) {
            return null;
        }
        HashMap<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // optString gives an empty string when MsgCode is absent, so a response without it
            // counts as failed and returns null.
            String msgCode = jsonObject.optString("MsgCode");
            if (!"1".equals(msgCode)) {
                error = jsonObject.optString("Msg");
                return null;
            }
            map = new HashMap<String, Object>();
            JSONArray jsonFirstItemArray = jsonObject.getJSONArray(tag);
            List<NoteTreeElementInfo> errorTextBookList = new ArrayList<NoteTreeElementInfo>();
            int lenFirst = jsonFirstItemArray.length();
            for (int iFirst = 0; iFirst < lenFirst; iFirst++) {
                JSONObject jsonobjFirst = jsonFirstItemArray.getJSONObject(iFirst);
                NoteTreeElementInfo specialFirstInfo = new NoteTreeElementInfo();
                specialFirstInfo.ExamFrequency = jsonobjFirst.getInt("ExamFrequency");
                specialFirstInfo.ExamParentId = jsonobjFirst.getInt("ExamParentId");
                specialFirstInfo.ExamSiteId = jsonobjFirst.getInt("ExamSiteId");
                specialFirstInfo.ExamSiteName = jsonobjFirst.getString("ExamSiteName");
                specialFirstInfo.SiteLevel = jsonobjFirst.getInt("SiteLevel");
                specialFirstInfo.SubjectId = jsonobjFirst.getInt("SubjectId");
                specialFirstInfo.TotalQuestions = jsonobjFirst.getInt("TotalQuestions");
                specialFirstInfo.UserTotalQuestions = jsonobjFirst.getInt("UserTotalQuestions");
                specialFirstInfo.BuyState = jsonobjFirst.getInt("BuyState");
                specialFirstInfo.IsFree = jsonobjFirst.getInt("IsFree");
                // Only the first key present among IsRemark, IsFavor and ErrorCount is read. For
                // example, an object carrying both IsFavor and ErrorCount sets IsFavor and leaves
                // ErrorCount unset.
                if (jsonobjFirst.has("IsRemark")) {
                    specialFirstInfo.IsRemark = jsonobjFirst.getInt("IsRemark");
                } else if (jsonobjFirst.has("IsFavor")) {
                    specialFirstInfo.IsFavor = jsonobjFirst.getInt("IsFavor");
                } else if (jsonobjFirst.has("ErrorCount")) {
                    specialFirstInfo.ErrorCount = jsonobjFirst.getInt("ErrorCount");
                }
                specialFirstInfo.setExpanded(false);
                specialFirstInfo.setLevel(0);
                // Position is the index within the parent's array, so it restarts at 0 in every
                // child list.
                specialFirstInfo.setPosition(iFirst);
                /**
                 * 调用二级内容的解析
                 */
                JSONArray jsonSecondItemArray = jsonobjFirst.getJSONArray(tag);
                // Each first-level object needs its own tag array, read just above; getJSONArray
                // throws if it is absent.
                List<NoteTreeElementInfo> specialSecondList = new ArrayList<NoteTreeElementInfo>();
                int lenSecond = jsonSecondItemArray.length();
                for (int iSecond = 0; iSecond < lenSecond; iSecond++) {
                    JSONObject jsonobjSecond = jsonSecondItemArray.getJSONObject(iSecond);
                    NoteTreeElementInfo specialSecondInfo = new NoteTreeElementInfo();
                    specialSecondInfo.ExamFrequency = jsonobjSecond.getInt("ExamFrequency");
                    specialSecondInfo.ExamParentId = jsonobjSecond.getInt("ExamParentId");
                    specialSecondInfo.ExamSiteId = jsonobjSecond.getInt("ExamSiteId");
                    specialSecondInfo.ExamSiteName = jsonobjSecond.getString("ExamSiteName");
                    specialSecondInfo.SiteLevel = jsonobjSecond.getInt("SiteLevel");
                    specialSecondInfo.SubjectId = jsonobjSecond.getInt("SubjectId");
                    specialSecondInfo.TotalQuestions = jsonobjSecond.getInt("TotalQuestions");
                    specialSecondInfo.UserTotalQuestions = jsonobjSecond.getInt("UserTotalQuestions");
                    specialSecondInfo.BuyState = jsonobjSecond.getInt("BuyState");
                    specialSecondInfo.IsFree = jsonobjSecond.getInt("IsFree");
                    if (jsonobjSecond.has("IsRemark")) {
                        specialSecondInfo.IsRemark = jsonobjSecond.getInt("IsRemark");
                    } else if (jsonobjSecond.has("IsFavor")) {
                        specialSecondInfo.IsFavor = jsonobjSecond.getInt("IsFavor");
                    } else if (jsonobjSecond.has("ErrorCount")) {
                        specialSecondInfo.ErrorCount = jsonobjSecond.getInt("ErrorCount");
                    }
                    specialSecondInfo.setExpanded(false);
                    specialSecondInfo.setLevel(1);
                    specialSecondInfo.setPosition(iSecond);
                    /**
                     * 调用三级内容的解析
                     */
                    JSONArray jsonThreeItemArray = jsonobjSecond.getJSONArray(tag);
                    // The tag array is not read from third-level objects, so they may omit it;
                    // they are always leaves.
                    List<NoteTreeElementInfo> specialThreeList = new ArrayList<NoteTreeElementInfo>();
                    int lenThree = jsonThreeItemArray.length();
                    for (int iThree = 0; iThree < lenThree; iThree++) {
                        JSONObject jsonobjThree = jsonThreeItemArray.getJSONObject(iThree);
                        NoteTreeElementInfo specialThreeInfo = new NoteTreeElementInfo();
                        specialThreeInfo.ExamFrequency = jsonobjThree.getInt("ExamFrequency");
                        specialThreeInfo.ExamParentId = jsonobjThree.getInt("ExamParentId");
                        specialThreeInfo.ExamSiteId = jsonobjThree.getInt("ExamSiteId");
                        specialThreeInfo.ExamSiteName = jsonobjThree.getString("ExamSiteName");
                        specialThreeInfo.SiteLevel = jsonobjThree.getInt("SiteLevel");
                        specialThreeInfo.SubjectId = jsonobjThree.getInt("SubjectId");
                        specialThreeInfo.TotalQuestions = jsonobjThree.getInt("TotalQuestions");
                        specialThreeInfo.UserTotalQuestions = jsonobjThree.getInt("UserTotalQuestions");
                        specialThreeInfo.BuyState = jsonobjThree.getInt("BuyState");
                        specialThreeInfo.IsFree = jsonobjThree.getInt("IsFree");
                        if (jsonobjThree.has("IsRemark")) {
                            specialThreeInfo.IsRemark = jsonobjThree.getInt("IsRemark");
                        } else if (jsonobjThree.has("IsFavor")) {
                            specialThreeInfo.IsFavor = jsonobjThree.getInt("IsFavor");
                        } else if (jsonobjThree.has("ErrorCount")) {
                            specialThreeInfo.ErrorCount = jsonobjThree.getInt("ErrorCount");
                        }
                        specialThreeInfo.setExpanded(false);
                        specialThreeInfo.setLevel(2);
                        specialThreeInfo.setPosition(iThree);
                        // Every third-level node gets hasChild false and lastSibling true,
                        // whatever its index. Only this level receives a parent link.
                        specialThreeInfo.setHasChild(false);
                        specialThreeInfo.setLastSibling(true);
                        specialThreeInfo.setParent(specialSecondInfo);
                        specialThreeList.add(specialThreeInfo);
                    }
                    // lastSibling follows whether the node has children, not its place among
                    // siblings. A node with one or more children gets false, and a leaf gets true.
                    if (specialThreeList.size() > 0) {
                        specialSecondInfo.setHasChild(true);
                        specialSecondInfo.setLastSibling(false);
                        specialSecondInfo.setChildList(specialThreeList);
                    } else {
                        specialSecondInfo.setHasChild(false);
                        specialSecondInfo.setLastSibling(true);
                    }
                    specialSecondList.add(specialSecondInfo);
                    // The entry is put even when the child list is empty. If two nodes produce the
                    // same toString() text, the later put replaces the earlier one.
                    map.put(specialSecondInfo.toString(), specialThreeList);
                } // end 第二级
                if (specialSecondList.size() > 0) {
                    specialFirstInfo.setHasChild(true);
                    specialFirstInfo.setChildList(specialSecondList);
                    specialFirstInfo.setLastSibling(false);
                } else {
                    specialFirstInfo.setHasChild(false);
                    specialFirstInfo.setLastSibling(true);
                }
                errorTextBookList.add(specialFirstInfo);
                // First-level nodes get the same treatment: their second-level list goes into the
                // map under their toString() text.
                map.put(specialFirstInfo.toString(), specialSecondList);
            } // end 第一级
            // The top-level list is put after all child lists, so it is present only when the
            // whole tree parsed.
            map.put("ErrorTextBook", errorTextBookList);
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
