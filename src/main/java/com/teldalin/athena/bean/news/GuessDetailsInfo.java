package com.teldalin.athena.bean.news;

import java.util.List;

/**
 * 竞猜详情数据
 */
public class GuessDetailsInfo {
    public String id;//竞猜id
    public String title;//竞猜主题
    public String description;//动态描述
    public String descriptionLink;//描述链接
    public String cover;//描述封面图链接
    public List<GuessOptionInfo> option;//竞猜选项
    public GuessStatisticsInfo statistics;//统计信息
    /**
     * Defaults to 10 when not assigned.
     */
    public int minCredit = 10;//积分参与门槛
    /**
     * Defaults to Long.MAX_VALUE, so an unset deadline compares later than any timestamp.
     */
    public long betDeadLine = Long.MAX_VALUE;//下注截止时间
    public long lotteryTime;//开奖时间
    public int credit;
    public int userJoinCount;//用户参与数
    public int failure;//失败
    public int success;//成功
    /**
     * Defaults to GS001 when not assigned.
     */
    public GuessStatus guessStatus = GuessStatus.GS001;//竞猜状态
    public List<GuessParticipateInfo> participateDetailInfo;//参与详情
    public List<GuessUserCreditInfo> guessUserCreditInfo;//用户竞猜积分
    public String shareLink;
}
