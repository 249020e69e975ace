package com.m360.android.history;

public final class R {
  private R() {}

  public static final class string {
    public static final int trainingHistory_courseCount = 0x7f1205dd;
    public static final int trainingHistory_coursePathCount = 0x7f1205de;
    public static final int trainingHistory_courseProgramCount = 0x7f1205df;
    public static final int trainingHistory_courseProgramPathCount = 0x7f1205e0;
    public static final int trainingHistory_pathCount = 0x7f1205e1;
    public static final int trainingHistory_programCount = 0x7f1205e2;
    public static final int trainingHistory_programPathCount = 0x7f1205e3;

    private string() {}
  }
}
