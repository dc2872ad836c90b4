package com.cyvilin.xiangyucustomer.fragment;

/**
 * @description 合同未还金额 (itemType "1"): money still to be paid, shown as payment rows in the same
 * list and empty view as the other-paid tab.
 */
public class ContractNoPayFragment extends ContractOtherHasPayFragment {
}
