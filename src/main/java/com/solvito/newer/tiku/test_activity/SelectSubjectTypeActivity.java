package com.solvito.newer.tiku.test_activity;

import com.solvito.newer.tiku.login.SelectAllSubjectTypeActivity;

/**
 * 选考试大类（VersionConfig.getParentMergerState() 为 false 的版本用它）：与全部大类的选择相同，
 * 列出的大类由服务器按请求头 SubjectMergerId 给出
 */
public class SelectSubjectTypeActivity extends SelectAllSubjectTypeActivity {
}
