/*
 * Stand-in for the Gensee SDK's com.gensee.entity.QAMsg: a question of a recorded class's history.
 * The callers only name the type (VodSite.OnVodListener.onQaHistory).
 */
package com.gensee.entity;

public class QAMsg {
}
