package com.belmevia.futurearkpersonal.httpservice.bean.homepage;

/**
 * 业务账单(金额单位:分)，与燃气账单同结构
 */
public class OtherBill extends GasBill {
}
