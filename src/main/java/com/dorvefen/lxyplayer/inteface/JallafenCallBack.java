/*
 * Receives two measured values as doubles, a memory figure through getCatch and a CPU figure
 * through getCPU.
 */
package com.dorvefen.lxyplayer.inteface;

public interface JallafenCallBack {
    public  void  getCatch(double maxmemory);
    public  void  getCPU(double cpu);
}
