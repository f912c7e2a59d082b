package com.jalrera.app.buidumanager;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Face-capture defaults used when configuring the face SDK.
 */
public class ExampleApplication {

    /** 质量等级：0 正常，1 宽松，2 严格（见 QualityConfigManager） */
    public static int qualityLevel = 0;

    /** 活体动作：眨眼、张嘴、向右转头 */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();

    /** 活体动作是否随机 */
    public static boolean isLivenessRandom = false;

    /** 是否开启提示音 */
    public static boolean isOpenSound = true;

    static {
        // Fixed order of the actions. qualityLevel above must stay 0 to 2, the level indices
        // QualityConfigManager reads.
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadRight);
    }

}
