/*
 * Serializable remark record for one question that also holds lists of image addresses and ids.
 * The list getters create an empty list on first use, and the setters parse a comma-separated
 * string into those same lists after clearing them, so a list obtained earlier from a getter sees
 * the new contents.
 */
package com.solvito.tiku.info;

import java.io.Serializable;
import java.util.ArrayList;

public class PapersAnalysisUserRemark implements Serializable{

	private static final long serialVersionUID = 1L;
		private String Remark;
	    private int PaperId;
	    private int UserExamPaperId;
	    private int ReMarkId;
	    private  String QuestionId="0";
	    private  ArrayList<String> listUrls;
	    private  ArrayList<Integer> listIds;

    public ArrayList<String> getListUrls() {
	    if (listUrls==null) {
		    listUrls=new ArrayList<>();
	    }
	    return listUrls;
    }

	public ArrayList<Integer> getListIds() {
	    if (listIds==null){
	        listIds=new ArrayList<>();
	    }
	    return listIds;
    }
    // 逗号分隔的批注图片地址
    public void setListUrls(String QuestionMarkImags){
        // split runs before any check, so a null argument throws NullPointerException with the
        // list untouched; split drops trailing empty pieces, so "a,b," gives two entries.
        String[] arrs=QuestionMarkImags.split(",");
        if (listUrls==null){
            listUrls=new ArrayList<>();
        }
	    listUrls.clear();
	    // An empty string splits into one empty piece, so this check keeps the list empty instead
	    // of holding one blank address.
	    if (!QuestionMarkImags.equals("")) {

		    for (int i = 0; i < arrs.length; i++) {
			    listUrls.add(arrs[i]);
		    }
	    }
    }
    // 逗号分隔的批注ID
    public void setListIds(String QuestionReMarkIds){
        String[] arrs=QuestionReMarkIds.split(",");
        if (listIds==null){
            listIds=new ArrayList<>();
        }
	    listIds.clear();
	    // Without this check the single empty piece from "" would reach Integer.parseInt and
	    // throw.
	    if (!QuestionReMarkIds.equals("")) {

		    for (int i = 0; i < arrs.length; i++) {
			    // Each piece must be a plain integer: "12,34" gives [12, 34], while " 12" or "a"
			    // throws NumberFormatException, leaving ids parsed before it in the
			    // already-cleared list.
			    listIds.add(Integer.parseInt(arrs[i]));
		    }
	    }
    }

	    public String getQuestionId() {
		    return QuestionId;
	    }

	    public void setQuestionId(String questionId) {
		    QuestionId = questionId;
	    }

	    public int getReMarkId() {
		    return ReMarkId;
	    }

	    public void setReMarkId(int reMarkId) {
		    ReMarkId = reMarkId;
	    }

	    public int getUserExamPaperId() {
		    return UserExamPaperId;
	    }

	    public void setUserExamPaperId(int userExamPaperId) {
		    UserExamPaperId = userExamPaperId;
	    }

	    public int getPaperId() {
		    return PaperId;
	    }

	    public void setPaperId(int paperId) {
		    PaperId = paperId;
	    }

	    public String getRemark() {
		    return Remark;
	    }

	    public void setRemark(String remark) {
		    Remark = remark;
	    }

}
