/*
 * Callback that hands one HandleResult to its receiver when a load finishes.
 */
package com.ralbedor.healthservicedoctor.tcm;

import com.ralbedor.healthservicedoctor.comm.HandleResult;

/**
 * 远程就诊卡库加载完成的回调
 */
public interface RemotTmCardRepositoryListener {
    void remotTmCardLoaded(HandleResult result);
}
