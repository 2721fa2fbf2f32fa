/*
 * Supplies the Chinese text for the payment screens by assigning, in its constructor, string
 * fields inherited from LanguageBase. These cover titles, button captions, labels for card and
 * identity fields, identity document type names, input hints, format strings and error or timeout
 * messages.
 */
package com.unionpay.mobile.android.languages;

public final class ChineseLanguage extends LanguageBase
{
    /**
     * super() runs the LanguageBase constructor first, so each assignment below replaces whatever
     * value that constructor gave the same field.
     */
    public ChineseLanguage() {
        super();
        this.copyrightText = "\u00a9 2015 中国银联版权所有";
        this.paymentMethodTitle = "付款方式";
        this.payWithSavedCardText = "用常用银行卡付款";
        this.payWithOtherMethodText = "用其它的方式付款";
        this.payWithOtherCardText = "使用其他银行卡支付";
        this.quickPayText = "银联快捷支付";
        this.audioCardPayText = "银联音频刷卡支付";
        // This field and the next hold the same text but stay separate, so each screen's wording
        // can change without affecting the other. The same holds for other repeated values, such
        // as the two 密码 labels and the two 完成 buttons.
        this.supportedBanksTitle = "支持银行";
        this.supportedBanksLabel = "支持银行";
        this.directPayButton = "直接付款";
        this.loginPayTitle = "登录付款";
        this.loginButton = "登录";
        this.loginPayButton = "登录付款";
        this.confirmPayButton = "确认付款";
        this.useOtherPaymentMethodText = "使用其他付款方式";
        this.activationSuccessTitle = "开通成功";
        this.activationSuccessMessage = "你已成功开通银联手机支付,请继续进行支付";
        this.activationFailedTitle = "开通失败";
        this.retryButton = "重试";
        this.skipButton = "跳过";
        this.paymentConfirmTitle = "付款确认";
        this.getCodeButton = "免费获取";
        // This format string has one %s slot, so formatting it needs exactly one argument, placed
        // inside the parentheses.
        this.getCodeAgainFormat = "再次获取(%s)";
        this.agreeButton = "同意";
        this.confirmPayText = "确认付款";
        this.verifyButton = "验证";
        this.changeAnotherText = "换一张";
        this.instantDiscountCouponText = "立减券";
        this.noPointsAvailableText = "无行业积分可以使用";
        this.backToMerchantButton = "返回商户";
        this.formalActivationButton = "正式开通";
        this.activationResultTitle = "开通结果";
        this.activationSuccessText = "开通成功";
        this.gotItButton = "知道了";
        this.userAgreementTitle = "用户协议";
        this.doneButton = "完成";
        this.deleteButton = "删除";
        this.idCardText = "身份证";
        this.militaryOfficerIdText = "军官证";
        this.passportText = "护照";
        this.homeReturnPermitText = "回乡证";
        this.taiwanCompatriotPermitText = "台胞证";
        this.policeOfficerIdText = "警官证";
        this.soldierIdText = "士兵证";
        this.otherIdText = "其他证件";
        this.cardNumberLabel = "银联卡号";
        this.verificationCodeLabel = "验证码";
        this.passwordLabel = "密码";
        this.mobileNumberLabel = "手机号";
        this.usernameLabel = "用户名";
        this.loginPasswordLabel = "密码";
        // The CVN2 label is kept in Latin letters instead of being translated.
        this.cvn2Label = "CVN2";
        this.nameLabel = "姓名";
        this.pointsLabel = "银联积分";
        this.blankLabel = "";
        this.expiryDateLabel = "有效期";
        this.idNumberLabel = "证件号";
        this.idTypeLabel = "证件类型";
        this.countryCodeLabel = "国际区号";
        this.selectCountryCodeHint = "请选择国际区号";
        this.selectIdTypeHint = "请选择证件类型";
        this.selectHint = "请选择";
        this.changeBankCardButton = "更换银行卡";
        this.editButton = "编辑";
        this.editBankCardTitle = "编辑银行卡";
        this.finishEditButton = "完成";
        // The trailing spaces are part of the value, so trimming the string would change the
        // displayed text and its width.
        this.enableNfcMessage = "请开启您手机的NFC功能     ";
        this.goToSettingsButton = "去设置";
        this.tapCardMessage = "请将银行卡靠在手机NFC感应区域";
        this.tapCardPayTitle = "拍卡支付";
        this.backButton = "返回";
        this.useOtherMethodButton = "使用其他方式";
        // The hint lists three identifier kinds separated by slashes (phone number, email,
        // username), all entered in the same login field.
        this.loginAccountHint = "手机号/邮箱/用户名";
        this.passwordHint = "请输入密码";
        this.directPayNoLoginButton = "直接付款(免登录)";
        this.waitMessage = "请稍候...";
        this.deleteCardConfirmMessage = "您确定要删除已绑定的银行卡吗？";
        this.okButton = "确定";
        this.cancelButton = "取消";
        this.tipTitle = "提示";
        this.newVersionTitle = "新版本";
        this.upgradeNowButton = "立即升级";
        this.cancelUpgradeButton = "取消";
        this.exitPaymentButton = "退出支付";
        this.bankCardNumberLabel = "银行卡卡号";
        this.abandonTransactionMessage = "交易尚未完成，确定放弃？";
        this.networkTimeErrorMessage = "网络连接失败，可能由于手机时间异常导致，请检查。";
        this.networkErrorMessage = "网络错误，请重试。";
        this.systemErrorMessage = "系统错误，请重试。";
        // The %s slot takes a field name. For example, String.format with 密码 gives 密码不能为空.
        this.emptyFieldFormat = "%s不能为空";
        // This works like the format above, with the field name placed after 请输入正确的. For example,
        // 手机号 gives 请输入正确的手机号.
        this.invalidFieldFormat = "请输入正确的%s";
        this.bankCardNumberText = "银行卡卡号";
        this.agreeToTermsMessage = "请阅读并同意《用户协议》";
        this.signatureErrorMessage = "软件签名异常，请核实来源。";
        this.orderErrorMessage = "订单错误，请联系商户。";
        this.rootedDeviceMessage = "手机已经被破解，请注意个人信息安全。";
        this.sessionTimeoutMessage = "由于您长时间未操作,请退出重试。";
        this.noStorageCardMessage = "存储卡未找到，请插入存储卡重试。";
        this.digitalSignatureErrorMessage = "数字签名验证不通过，请核实网络的安全性。";
        // This message and the two timeout messages after it differ in advice. This one sends the
        // user to the merchant to confirm the payment result, while the other two ask for a retry.
        this.paymentTimeoutMessage = "支付超时,请联系商户确认支付结果。";
        this.activationTimeoutMessage = "开通超时,请重试。";
        this.systemTimeoutMessage = "系统超时,请重试。";
    }
}
