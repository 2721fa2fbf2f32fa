// Stand-in for UnionPay payment plugin's com.unionpay.mobile.android.languages.LanguageBase (the
// plugin's string table), which can't be had: the fields ChineseLanguage fills and the widgets read.
package com.unionpay.mobile.android.languages;

public abstract class LanguageBase {
	public static LanguageBase current = new ChineseLanguage();

	public String optionListTitle = "请选择";
	public String spinnerLabel = "选择";
	public String copyrightText, paymentMethodTitle, payWithSavedCardText, payWithOtherMethodText,
		payWithOtherCardText, quickPayText, audioCardPayText, supportedBanksTitle, supportedBanksLabel,
		directPayButton, loginPayTitle, loginButton, loginPayButton, confirmPayButton,
		useOtherPaymentMethodText, activationSuccessTitle, activationSuccessMessage,
		activationFailedTitle, retryButton, skipButton, paymentConfirmTitle, getCodeButton,
		getCodeAgainFormat, agreeButton, confirmPayText, verifyButton, changeAnotherText,
		instantDiscountCouponText, noPointsAvailableText, backToMerchantButton, formalActivationButton,
		activationResultTitle, activationSuccessText, gotItButton, userAgreementTitle, doneButton,
		deleteButton, idCardText, militaryOfficerIdText, passportText, homeReturnPermitText,
		taiwanCompatriotPermitText, policeOfficerIdText, soldierIdText, otherIdText, cardNumberLabel,
		verificationCodeLabel, passwordLabel, mobileNumberLabel, usernameLabel, loginPasswordLabel,
		cvn2Label, nameLabel, pointsLabel, blankLabel, expiryDateLabel, idNumberLabel, idTypeLabel,
		countryCodeLabel, selectCountryCodeHint, selectIdTypeHint, selectHint, changeBankCardButton,
		editButton, editBankCardTitle, finishEditButton, enableNfcMessage, goToSettingsButton,
		tapCardMessage, tapCardPayTitle, backButton, useOtherMethodButton, loginAccountHint, passwordHint,
		directPayNoLoginButton, waitMessage, deleteCardConfirmMessage, okButton, cancelButton, tipTitle,
		newVersionTitle, upgradeNowButton, cancelUpgradeButton, exitPaymentButton, bankCardNumberLabel,
		abandonTransactionMessage, networkTimeErrorMessage, networkErrorMessage, systemErrorMessage,
		emptyFieldFormat, invalidFieldFormat, bankCardNumberText, agreeToTermsMessage,
		signatureErrorMessage, orderErrorMessage, rootedDeviceMessage, sessionTimeoutMessage,
		noStorageCardMessage, digitalSignatureErrorMessage, paymentTimeoutMessage,
		activationTimeoutMessage, systemTimeoutMessage;
}
