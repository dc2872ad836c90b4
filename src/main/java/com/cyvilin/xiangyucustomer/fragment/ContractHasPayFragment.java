package com.cyvilin.xiangyucustomer.fragment;

/**
 * @description 合同已还金额 (itemType "0"): money already paid to the owner, shown as received rows
 * in the same list and empty view as the other-received tab.
 */
public class ContractHasPayFragment extends ContractOtherHasReceiptFragment {
}
