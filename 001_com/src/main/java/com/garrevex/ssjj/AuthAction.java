package com.garrevex.ssjj;

//Action类型，用于看到返回前告知统一的入口值
public enum AuthAction {
    ACT_INIT_SUCC(0), // Init成功
    ACT_INIT_FAILD(1), // Init失败
    ACT_UPDATE_SUCC(2), // 更新成功
    ACT_UPDATE_FAILD(3), // 更新失败
    ACT_LOGIN_SUCC(4), // 登录成功
    ACT_LOGIN_FAILD(5), // 登录失败
    ACT_LOGIN_SWITCH(6), // 切换账号
    ACT_LOGIN_LOGOUT(7), // 注销登陆
    ACT_EXIT_GAME_OK(8), // 退出游戏确认
    ACT_EXIT_GAME_CANCEL(9), // 取消退出
    ACT_CHECK_SUPPORT(10), // 检测支持的功能
    ACT_LOG_BACK(11), // 注销登陆返回
    ACT_QIHOO_REAL_NAME(12), // 360实名认证返回
    ACT_QIHOO_QUERY_ADI(13), // 360查询防沉迷接口返回
    ACT_MOMO_FRIENDS(14), // 陌陌好友
    ACT_MONO_USER_INFO(15), // 陌陌用户信息
    ACR_MOMO_SHARE1(16), // 陌陌分享结果1  授权、登陆等
    ACR_MOMO_SHARE2(17), // 陌陌分享结果2  分享信息结果
    ACT_MOMO_FEED_BACK(18), // 陌陌分享信息回调
    ACT_UPDATE_CANCEL(19),
    ACT_PAY_BACK(20),
    ACT_FINISH_GAME(21);

    /**
     * The numeric code is what callers see: toString returns it, for example "4" for
     * ACT_LOGIN_SUCC.
     */
    private int index = 0;

    AuthAction(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return String.valueOf(index);
    }
}
