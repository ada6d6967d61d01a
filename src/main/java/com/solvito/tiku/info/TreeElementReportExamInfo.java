/*
 * A serializable node of a three-tier exercise report tree. It holds one exercise's counts (right
 * answers, total questions, answers given, answer duration) along with display state: depth, index
 * among siblings, expanded flag, child flag and last-sibling flag. Nodes link upward through
 * parent and downward through childList. CapacityReportParser fills every field through the
 * setters while it builds the tree.
 */
package com.solvito.tiku.info;

import java.io.Serializable;
import java.util.List;

public class TreeElementReportExamInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ExerciseName;
    /**
     * Public even though it also has a getter and setter. CapacityReportParser sets it to level +
     * 1, so it runs from 1 to 3 where level runs from 0 to 2.
     */
    public int SiteLevel;
    private int RightQuestions;
    private int TotalCount;
    private int AnswerCount;
    private int AnswerDuration;
    private int position;
    private boolean isExpanded;
    private boolean isHasChild;
    /**
     * Zero-based depth: 0 for top-tier exercises, 1 for the second tier, 2 for the leaves.
     */
    private int level;
    /**
     * CapacityReportParser sets this as the opposite of isHasChild, not from a node's place in its
     * sibling list.
     */
    private boolean isLastSibling;
    /**
     * CapacityReportParser sets this only on third-tier nodes, so top- and second-tier nodes keep
     * null here.
     */
    private TreeElementReportExamInfo parent;
    /**
     * Stays null when a node has no children, because the parser assigns a list only when it is
     * non-empty.
     */
    private List<TreeElementReportExamInfo> childList;

    public int getSiteLevel() {
        return SiteLevel;
    }

    public void setSiteLevel(int siteLevel) {
        this.SiteLevel = siteLevel;
    }

    public int getRightQuestions() {
        return RightQuestions;
    }

    public void setRightQuestions(int rightQuestions) {
        RightQuestions = rightQuestions;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public TreeElementReportExamInfo getParent() {
        return parent;
    }

    public void setParent(TreeElementReportExamInfo parent) {
        this.parent = parent;
    }

    public boolean isHasChild() {
        return isHasChild;
    }

    public void setHasChild(boolean isHasChild) {
        this.isHasChild = isHasChild;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public List<TreeElementReportExamInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<TreeElementReportExamInfo> childList) {
        this.childList = childList;
    }

    public boolean isLastSibling() {
        return isLastSibling;
    }

    public void setLastSibling(boolean isLastSibling) {
        this.isLastSibling = isLastSibling;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExerciseName() {
        return ExerciseName;
    }

    public void setExerciseName(String exerciseName) {
        ExerciseName = exerciseName;
    }

    public int getAnswerCount() {
        return AnswerCount;
    }

    public void setAnswerCount(int answerCount) {
        AnswerCount = answerCount;
    }

    public int getAnswerDuration() {
        return AnswerDuration;
    }

    public void setAnswerDuration(int answerDuration) {
        AnswerDuration = answerDuration;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
