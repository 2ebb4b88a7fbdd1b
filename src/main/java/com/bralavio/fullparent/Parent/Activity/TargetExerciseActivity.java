package com.bralavio.fullparent.Parent.Activity;

/**
 * 专项（靶向）练习：按错题日期生成的练习卷。它与同步练习是同一个页面——同样按 intent 的
 * type / have_chinese / have_math / have_english / printId / date / viewOnly / messageList_vipId
 * 取数据和学科页签，所以直接沿用 PSyncExerciseActivity。
 */
public class TargetExerciseActivity extends PSyncExerciseActivity {
}
