/*
 * Turns each client order into maps of template keys and values and hands them to the print
 * manager. printOrder and printOrderHistory run the same steps through the private printOrder:
 * check the printer settings, fetch route labels for RYBQ templates, upload the waybill numbers to
 * get one print time, and expand each order into main, return-receipt and child copies. Each copy
 * then becomes one map, or several for foreign A4 pages. The template name stored under
 * out_print_way is re-read from the user cache on every check, and it decides which keys are
 * filled. The orders are changed in place along the way: print counts, masked fields, address
 * whitespace and total cost.
 */
package com.sf.module.custom.print;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.common.domain.Order;
import com.sf.common.domain.Order4Print;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.RouteLabel;
import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.common.print.PrintManager;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.core.transport.ClientTransport;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.date.DateUtil;
import com.sf.framework.util.lang.BeanUtil;
import com.sf.framework.util.lang.BusinessConfigUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.print.CustomPrintSettingsUtil;
import com.sf.framework.util.print.PrintShieldUtil;
import com.sf.framework.util.print.PrintUtil;
import com.sf.framework.util.system.MarkedConstant;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;
import com.sf.module.custom.util.OrderUtil;

import java.awt.print.PrinterException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 打印服务
 */
public class PrintService {
	private static final Logger LOG = LoggerFactory.getLogger(PrintService.class);

	/**
	 * Lazily created single instance handed out by getInstance; the service keeps no other state,
	 * so data moves only through method arguments and the orders they change.
	 */
	private static PrintService instance;

	private PrintService() {

	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized PrintService getInstance() {
		if (instance == null) {
			instance = new PrintService();
		}
		return instance;
	}

	/**
	 * Builds one map per copy, except foreign A4 orders, which give one map per page, and POD
	 * copies, which give the return-receipt map or nothing. The many puts below depend on each
	 * other through the map: later helpers read keys written earlier, and some overwrite them, so
	 * their order matters.
	 */
	private List<Map<String, Object>> orderToPrintMap(List<Order4Print> selectedItems) {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		int items = selectedItems.size();
		if (selectedItems == null || items == 0) {
			return maps;
		}
		for (int i = 0; i < selectedItems.size(); i++) {

			Order4Print order = selectedItems.get(i);

			// In foreign A4 mode each order yields one map per page of up to ten cargo lines, and
			// none of the domestic fields below are filled.
			if (isPrintForeignA4()) {

				printForeignA4(maps, order);
			} else {

				Map<String, Object> map = new HashMap<String, Object>();

				// Return-receipt copies get a separate label from ignoreFieldForQHD; a null result
				// is dropped so no empty map reaches the printer.
				if (order.getPOD()) {
					Map<String, Object> tempMap = ignoreFieldForQHD(order);
					if (tempMap != null) {
						maps.add(tempMap);
					}
				} else {

					//打印对外屏蔽字段处理
					printShieldReceiverInfo(order);

					// Shielding above rewrites the order's own fields, so every value read from
					// here on is already masked; reading fields before that call would print the
					// unmasked values.
					map.put("sourceZoneCode", order.getOriginCode());
					map.put("destZoneCode", order.getDestCode());
					map.put("waybillNo", CommonUtil.waybillNoFormatForPrint(order.getMailNo()));
					map.put("waybillNo_main", CommonUtil.waybillNoFormatForPrint(order.getMailNo()));

					// Main waybills with children are labelled as the mother number; child copies
					// also have hasChild set, and their label is switched to 子单号 just below.
					if (order.isHasChild()) {
						map.put("waybillNo_Label_2", "母单号");
						map.put("waybillNo_main_Label", "母单号");
					} else {
						map.put("waybillNo_main_Label", "单号");
					}

					map.put("searchNo", order.getMailNo());

					// A child copy carries the parent number in mailNo and its own number in
					// childNo, so a non-empty childNo replaces the printed waybill number, the
					// search number and the name-file number, while waybillNo_main keeps the
					// parent number.
					String childNo = order.getChildNo();
					if (CommonUtil.isNotEmpty(childNo)) {

						map.put("searchNo", childNo);

						map.put("waybillNo_clild", CommonUtil.waybillNoFormatForPrint(childNo));
						map.put("waybillNo_child_Label", "子单号");

						map.put("waybillNo", CommonUtil.waybillNoFormatForPrint(childNo));
						map.put("waybillNo_Label_2", "子单号");
						map.put("print_name_mail_no", childNo);
					} else {
						map.put("print_name_mail_no", order.getMailNo());
					}
					map.put("userordernumber", CommonUtil.waybillNoFormatForPrint(order.getOrderId()));

					// 件数为0时打印空白
					String waybillCount_page = order.getWaybillCount_page();
					// Example: a page count of "0" or null prints blank, while "2/3" prints as is.
					if (waybillCount_page == null || "0".equals(waybillCount_page)) {
						waybillCount_page = "";
					}
					map.put("waybillCount_page", waybillCount_page);

					// 医药件写字处理
					Integer expressType = order.getExpressType();
					if (11 == expressType) {
						map.put("fixedTimeLabel", "医药");
					}

					//网点自取
					boolean isPickup = order.getIsSelfPickUp() != null && order.getIsSelfPickUp() == 1;
					String isPickupStr = isPickup ? "自取" : "";
					map.put("selfPickup", isPickupStr);

					// Single-line shipper summary; for 2015 templates buildInfo2015 later replaces
					// both this key and EXT_ADDRESSEE_INFO with two-line forms.
					map.put("EXT_SHIPPER_INFO", CommonUtil.toString(order.getJContact()) + " " + CommonUtil.toString(order.getJTel()) + " " + CommonUtil.toString(order.getJCompany()));

					map.put("EXT_ADDRESSEE_INFO", CommonUtil.toString(order.getDContact()) + " " + CommonUtil.toString(order.getDTel()) + " " + CommonUtil.toString(order.getDMobile()) + " "
							+ CommonUtil.toString(order.getDCompany()) + " " + CommonUtil.toString(order.getDAddress()));

					List<String> extAddresseeInfo = new ArrayList<String>();
					extAddresseeInfo.add(strEndWithSpace(order.getDContact()));
					extAddresseeInfo.add(strEndWithSpace(order.getDTel()));
					extAddresseeInfo.add(strEndWithSpace(order.getDMobile()));
					extAddresseeInfo.add(strEndWithSpace(order.getDCompany()));
					extAddresseeInfo.add("\n" + strEndWithSpace(order.getDAddress()));
					// 收件人联系方式与地址分开存放
					map.put("EXT_DContact_INFO", strEndWithSpace(order.getDContact()) + strEndWithSpace(order.getDTel()) + strEndWithSpace(order.getDMobile()));
					map.put("EXT_ADDRESSEETEMP_INFO", strEndWithSpace(order.getDAddress()));
					map.put("cons_name", CommonUtil.toString(order.getCargo()));
					map.put("cons_count", CommonUtil.toString(order.getCargoCount()));

					// 产品类型
					putExpressType(map, order);

					// 是否需要写“E”
					write_EByBusinessType(order, map);

					// Weights come from the order after shielding, so a WEIGHT shield prints them
					// empty; buildExtSrv2015 reads these two keys back from the map.
					map.put("waybillCount", CommonUtil.toString(order.getParcelQuantity()));
					map.put("actualWeight_client", order.getActualWeight());
					map.put("chargeableWeight_client", order.getChargeableWeight());

					// For 2015 templates a non-empty freight gets the 元 suffix from getPrice, and
					// an empty one prints as an empty string.
					String frightFee = MarkedConstant.getInstance().change0ToNull(order.getPrintFreightFee());
					map.put("transport_Cost", isPrint2015() ? getPrice(frightFee) : frightFee);
					// 付款方式
					Integer payMethod = order.getPayMethod();
					String paymentTypeCodePrintName = MarkedConstant.getInstance().getPaymentTypeCode(payMethod);

					// The cash-on-delivery payment name is shortened to plain 到付 on the label.
					if ("到付现结".equals(paymentTypeCodePrintName)) {
						paymentTypeCodePrintName = "到付";
					}
					map.put("EXT_PAY_INFO", paymentTypeCodePrintName);

					// The pay method code picks the account: 1 prints the customer's own account,
					// 4 prints the third-party payer's account, and any other code prints empty
					// and leaves out the account label.
					String customerAcctCode = (1 == payMethod) ? order.getCustCode() : "";
					customerAcctCode = (4 == payMethod) ? order.getThirdPayCustCode() : customerAcctCode;
					map.put("customerAcctCode", customerAcctCode);
					if (CommonUtil.isNotEmpty(customerAcctCode)) {
						map.put("customerAcctCode_label", "月结卡号:");
					}

					map.put("totalCost", isPrint2015() ? getPrice(order.getTotalCost()) : order.getTotalCost());
					map.put("waybillRemk", CommonUtil.toString(order.getSenderRemark()));
					map.put("EXT_SHIPPER_INFO_ALL", CommonUtil.toString(order.getJContact()) + " " + CommonUtil.toString(order.getJTel()) + " " + CommonUtil.toString(order.getJCompany()) + " "
							+ CommonUtil.toString(order.getJAddress()));
					// Copied before buildInfo2015 runs, so the _ALL key keeps the single-line
					// addressee text even when EXT_ADDRESSEE_INFO is replaced later.
					map.put("EXT_ADDRESSEE_INFO_ALL", map.get("EXT_ADDRESSEE_INFO"));
					map.put("receivingClerk", order.getEmployee());
					map.put("shipperSigned", order.getSenderSign());
					map.put("shipperDate", order.getSendTime());


					// 特殊要求区内容
					specialPromptingArea(order, map);

					// 声明价值超过20000时标记特安
					String insureFee = order.getInsureFee();
					// Example: an insured value of "25000" is numeric and above 20000, so 特安 is
					// set; "20000" or a non-numeric value leaves it empty.
					String taAnService = "";
					if (isNumeric(insureFee) && Double.parseDouble(insureFee) > 20000) {
						taAnService = "特安";
					}


					// Precedence for forwardTreaty: the scatter-payment discount text, prefixed
					// with 特安 when set, comes first. Next is a forwarding-agreement customer
					// without cash on delivery, where 特安 replaces the agreement text. Otherwise 特安
					// alone is used.
					if (isPrintA4And136() || isPrint2015RYBQ()) {
						// 到付现结优惠件
						if (OrderUtil.iSScatterPaymentDiscount()) {
							map.put("forwardTreaty", taAnService + "到付现结优惠件");
						}
						// 转寄协议客户（除代收货款件）
						else if (isOrderFowardTreaty(order) && !CommonUtil.isCod(order)) {
							if (!"".equals(taAnService)) {
								map.put("forwardTreaty", taAnService);
							} else {
								map.put("forwardTreaty", "转寄协议客户");
							}
						} else {
							if (!"".equals(taAnService)) {
								map.put("forwardTreaty", taAnService);
							}
						}

						if (OrderUtil.isThirdPay(payMethod)) {
							map.put("payerZoneCode", "第三方网点代码:");
							map.put("payerZoneCodeDeptCode", order.getThirdPayCustCodeDeptCode());
						}
					}


					// The order of these calls matters: buildExtSrv2015 reads weights, payment
					// name and account number from the map, and the RYBQ block may fall back to
					// write_E, which write_EByBusinessType set earlier.
					if (isPrint2015()) {
						buildInfo2015(order, map);

						buildExtSrv2015(order, map);

						if (isPrint2015RYBQ()) {
							// The route label is attached by getRouteLabel before printing starts;
							// when it is absent, none of the route keys are set.
							RouteLabel routeLabel = order.getRouteLabel();
							LOG.info("打印路由标签的内容为：" + routeLabel);
							if (routeLabel != null) {
								// HIT prefers the server hint and falls back to the E marker, so
								// an order with neither leaves HIT unset.
								String hint = routeLabel.getHint();
								if (StringUtils.isNotEmpty(hint)) {
									map.put("HIT", hint);
								} else {
									hint = (String) map.get("write_E");
									if (StringUtils.isNotEmpty(hint)) {
										map.put("HIT", hint);
									}
								}

								String destDeptCode = routeLabel.getDestDeptCode();
								if (StringUtils.isNotEmpty(destDeptCode)) {
									map.put("DEST_DEPT_CODE", destDeptCode);
								}

								String destCityCode = routeLabel.getDestCityCode();
								if (StringUtils.isNotEmpty(destCityCode)) {
									map.put("DEST_CITY_CODE", destCityCode);
								} else {
									// When the route service gives no destination city, the
									// order's own destination code is printed.
									map.put("DEST_CITY_CODE", order.getDestCode());
								}

								String destTransCode = routeLabel.getDestTransCode();
								if (StringUtils.isNotEmpty(destTransCode)) {
									map.put("DEST_TRANS_CODE", destTransCode);
								}

								String destTeamId = routeLabel.getDestTeamId();
								if (StringUtils.isNotEmpty(destTeamId)) {
									map.put("DEST_TEAM_ID", destTeamId);
								}
							}
						}
					} else {
						// 增值服务
						map.put("EXT_SRV_INFO", getExtSrv(order));

						// 代收货款
						if ("1".equals(String.valueOf(order.getIsCod())) && CommonUtil.isEmpty(childNo)) {
							// Cash-on-delivery text is put only on copies without a childNo, so
							// child labels never show the amount or card number.
							StringBuilder dshk_value = new StringBuilder();
							dshk_value.append("代收货款:").append(CommonUtil.toString(order.getCodFee()));
							map.put("CodFee", dshk_value + "元");

							dshk_value = new StringBuilder();
							dshk_value.append(" 卡号:").append(CommonUtil.toString(order.getCodCardNo()));
							map.put("CodCardNo", dshk_value);
						}
					}
					// Custom templates get one string, built by converting each configured setting
					// key in its configured order and joining the results with no separator.
					if (isCusotmPrint()) {
						List<String> printMap = CustomPrintSettingsUtil.getCustomPrintSettings();
						StringBuffer sb = new StringBuffer();
						for (String str : printMap) {
							sb.append(CustomPrintSettingsUtil.convertPrintSettingsToValue(order, str));
						}
						map.put("CUSTOM_PRINT_1", sb.toString());
					}

					// Foreign formatting runs last because printForeign overwrites keys set above,
					// such as customerAcctCode, EXT_PAY_INFO and the formatted userordernumber.
					if (isPrintForeign()) {
						printForeign(map, order);
					}
					maps.add(map);
				}
			}
		}

		return maps;
	}

	/**
	 * 按业务配置屏蔽收寄件人信息及重量
	 */
	private void printShieldReceiverInfo(Order4Print order) {
		// Masking is driven by the key list in the business config's printShield; a null config or
		// an empty list leaves the order untouched.
		BusinessConfigDto config = BusinessConfigUtil.getBusinessConfig();
		if (config != null) {
			List<String> printShield = config.getPrintShield();
			if (CommonUtil.isNotEmpty(printShield)) {
				//隐藏收方联系人
				if (printShield.contains("DCONTACT")) {
					// Names pass 1 and phone numbers pass 3 as the second argument to
					// CommonUtil.replace.
					String dContact = order.getDContact();
					if (CommonUtil.isNotEmpty(dContact)) {
						order.setDContact(CommonUtil.replace(dContact, 1));
					}
				}

				//隐藏收方电话
				if (printShield.contains("DTEL")) {
					String dTel = order.getDTel();
					if (CommonUtil.isNotEmpty(dTel)) {
						order.setDTel(CommonUtil.replace(dTel, 3));
					}
				}

				//隐藏收方移动电话
				if (printShield.contains("DMOBILE")) {
					String dMobile = order.getDMobile();
					if (CommonUtil.isNotEmpty(dMobile)) {
						order.setDMobile(CommonUtil.replace(dMobile, 3));
					}

				}
				//隐藏收件人地址
				if (printShield.contains("DADDRESS")) {
					String dAddress = order.getDAddress();
					if (CommonUtil.isNotEmpty(dAddress)) {
						// For addresses the second argument is 0 when the text has at most six
						// characters and otherwise its length minus six; a 20-character address
						// passes 14.
						if (dAddress.length() <= 6) {
							order.setDAddress(CommonUtil.replace(dAddress, 0));
						} else {
							order.setDAddress(CommonUtil.replace(dAddress, dAddress.length() - 6));
						}
					}
				}
				//隐藏寄件人姓名
				if (printShield.contains("JCONTACT")) {
					String jContact = order.getJContact();
					if (CommonUtil.isNotEmpty(jContact)) {
						order.setJContact(CommonUtil.replace(jContact, 1));
					}
				}
				//隐藏寄件人电话
				if (printShield.contains("JTEL")) {
					String jTel = order.getJTel();
					if (CommonUtil.isNotEmpty(jTel)) {
						order.setJTel(CommonUtil.replace(jTel, 3));
					}
				}
				//隐藏寄方地址
				if (printShield.contains("JADDRESS")) {
					String jAddress = order.getJAddress();
					if (CommonUtil.isNotEmpty(jAddress)) {
						if (jAddress.length() <= 6) {
							order.setJAddress(CommonUtil.replace(jAddress, 0));
						} else {
							order.setJAddress(CommonUtil.replace(jAddress, jAddress.length() - 6));
						}
					}
				}
				//隐藏重量
				if (printShield.contains("WEIGHT")) {
					// Weights are blanked on the order itself, before orderToPrintMap copies them
					// into the map.
					order.setActualWeight("");
					order.setChargeableWeight("");
				}
			}
		}
	}

	/**
	 * Each matching check overwrites the same key, so timed delivery beats fresh-keeping, which
	 * beats electronic acceptance; only one text is printed.
	 */
	private void specialPromptingArea(Order4Print order, Map<String, Object> map) {
		// 特殊要求区
		if (CommonUtil.hasExtraService(order.getIsEleAcceptance())) {
			map.put("special_prompting_area", "电子验收");
		}
		if (CommonUtil.hasExtraService(order.getIsFresh())) {
			map.put("special_prompting_area", "保鲜服务");
		}
		
		if (CommonUtil.isTimingDelivery(order)) {
			map.put("special_prompting_area", "定时派送");
		}
	}

	/**
	 * Pages hold ten cargo lines each; with 23 cargo entries 23 % 10 is 3, so pageCount is 23 / 10
	 * + 1 = 3. An order with empty cargo adds no map at all.
	 */
	private void printForeignA4(List<Map<String, Object>> maps, Order4Print order) {
		int pageCount;
		String cargos = order.getCargo();
		if (CommonUtil.isNotEmpty(cargos)) {
			// Cargo, amount, count, weight and area are parallel comma lists indexed alike;
			// String.split drops trailing empty entries, so the other lists can be shorter than
			// the cargo list.
			String[] cargoArray = cargos.split(",");
			int cargoLength = cargoArray.length;
			pageCount = cargoLength % 10 == 0 ? cargoLength / 10 : cargoLength / 10 + 1;
			String cargoAmounts = order.getCargoAmount();
			String cargoCounts = order.getCargoCount();
			String cargoWeight = order.getCargoWeight();
			String cargoAreas = order.getSourceArea();

			// Empty defaults let dealForeignA4Cargo treat a missing list as blanks through its
			// length checks.
			String[] cargoAmountArray = new String[0];
			String[] cargoCountArray = new String[0];
			String[] cargoWeightArray = new String[0];
			String[] cargoAreaArray = new String[0];

			if (CommonUtil.isNotEmpty(cargoAmounts)) {
				cargoAmountArray = cargoAmounts.split(",");
			}

			if (CommonUtil.isNotEmpty(cargoCounts)) {
				cargoCountArray = cargoCounts.split(",");
			}

			if (CommonUtil.isNotEmpty(cargoWeight)) {
				cargoWeightArray = cargoWeight.split(",");
			}

			if (CommonUtil.isNotEmpty(cargoAreas)) {
				cargoAreaArray = cargoAreas.split(",");
			}


			// The declared value covers the whole order and is repeated on every page.
			String declared_value = computeForeignCargoValue(order);


			for (int j = 0; j < pageCount; j++) {
				Map<String, Object> map = new HashMap<>();

				// Page numbers are one-based; the second of three pages shows "2/3".
				map.put("waybillCount_page", (j + 1) + "/" + pageCount);

				map.put("declared_value", declared_value);

				printForeignDefault(map, order);

				dealForeignA4Cargo(map, j, cargoArray, cargoAmountArray, cargoCountArray, cargoWeightArray, cargoAreaArray);

				maps.add(map);
			}
		}

	}

	/**
	 * Fills the numbered cargo, qty, amount, area and cargoValue keys for one page. Quantity,
	 * amount and area fall back to "" when their list is shorter than the cargo list.
	 */
	private void dealForeignA4Cargo(Map<String, Object> map, int pageIndex, String[] cargoArray, String[] cargoAmountArray, String[] cargoQtyArray, String[] cargoWeightArray, String[] cargoAreaArray) {
		int index;
		String cargo, cargoQty, cargoAmount, cargoArea, cargoValue;


		int cargoLength = cargoArray.length;
		int cargoQtyLength = cargoQtyArray.length;
		int cargoAmountLength = cargoAmountArray.length;
		int cargoAreaLength = cargoAreaArray.length;


		int max = pageIndex * 10 + 10 > cargoLength ? cargoLength : pageIndex * 10 + 10;


		// pageIndex is the zero-based page index. Page j covers cargo indexes j*10 up to the
		// lesser of j*10+10 and the cargo count, and slots are renumbered 1..10 by i % 10 + 1.
		// With 23 cargo items, page index 2 fills slots 1..3 from indexes 20..22.
		for (int i = pageIndex * 10; i < max; i++) {
			index = i % 10 + 1;
			cargo = cargoArray[i];
			cargoQty = cargoQtyLength > i ? cargoQtyArray[i] : "";
			cargoAmount = cargoAmountLength > i ? cargoAmountArray[i] : "";
			cargoArea = cargoAreaLength > i ? cargoAreaArray[i] : "";
			map.put("cargo" + index, cargo);
			map.put("qty" + index, cargoQty);
			// Amounts and areas are rounded to two decimals by fixTow; a blank or non-numeric
			// value becomes null after logging.
			map.put("amount" + index, fixTow(cargoAmount));
			map.put("area" + index, fixTow(cargoArea));
			cargoValue = null;
			try {
				// The line value is quantity times unit amount: "3" times "2.5" gives 7.5, printed
				// as "7.50". An empty or non-numeric operand leaves cargoValue null, which fixTow
				// also passes on as null.
				cargoValue = new BigDecimal(cargoQty).multiply(new BigDecimal(cargoAmount)).toPlainString();
			} catch (Exception e) {
				LOG.error("dealForeignA4Cargo bigDecimal cast error");
			}

			map.put("cargoValue" + index, fixTow(cargoValue));
		}
	}


	/**
	 * 国际件
	 */
	private void printForeign(Map<String, Object> map, Order4Print order) {
		// 付费方
		Integer payment = order.getPayMethod();
		// Third-party payment prints the payer's account and department code; for every other pay
		// method the customer's own account is used.
		boolean isThirdPay = OrderUtil.isThirdPay(payment);
		String customerAcctCode = isThirdPay ? order.getThirdPayCustCode() : order.getCustCode();
		map.put("customerAcctCode", customerAcctCode);
		if (isThirdPay) {
			map.put("payerZoneCodeDeptCode", order.getThirdPayCustCodeDeptCode());
		}

		// 代收货款
		if (OrderUtil.isCod(order.getIsCod())) {
			map.put("write_foreign_COD", "COD");
			map.put("CodFee", CommonUtil.toString(order.getCodFee()) + "元");
		}

		map.put("EXT_PAY_INFO", OrderUtil.convertForeignPayment(payment));

		// 快递/文件
		String expressType = String.valueOf(order.getExpressType());
		// Express type 23 is printed as a document and every other type as a parcel.
		if ("23".equals(expressType)) {
			map.put("parcel_or_doc", "Doc");
		} else {
			map.put("parcel_or_doc", "Parcel");
		}
		// 是否需要写E
		if (OrderUtil.isForeignPrintE(expressType)) {
			map.put("write_foreign_E", "E");
			map.put("express_limit_type", "Economy Express");
		} else if ("1".equals(expressType)) {// 标准快递
			map.put("express_limit_type", "Standard Express");
		}

		// Domestic maps already carry a page count and a child number when the order had them;
		// these defaults only fill the gaps, so a single-piece order shows "1/1" and its own
		// number.
		if (CommonUtil.isEmpty(map.get("waybillCount_page"))) {
			map.put("waybillCount_page", "1/1");
		}

		if (CommonUtil.isEmpty(map.get("waybillNo_clild"))) {
			map.put("waybillNo_clild", CommonUtil.waybillNoFormatForPrint(order.getMailNo()));
		}

		//网点自取
		boolean isPickup = order.getIsSelfPickUp() != null && order.getIsSelfPickUp() == 1;
		if (isPickup) {
			map.put("write_self_pick", "√");
		}

		//业务员自送
		boolean isSelfSend = "1".equals(order.getIsSelfSend());
		if (isSelfSend) {
			map.put("write_self_send", "√");
		}

		// The order id is printed raw here, replacing the formatted value set by orderToPrintMap.
		map.put("userordernumber", order.getOrderId());

		map.put("declared_value", computeForeignCargoValue(order));

		// 默认项
		printForeignDefault(map, order);
		// 托寄物
		analyseForeignCargo(map, order);
	}

	/**
	 * 国际件默认信息
	 */
	private void printForeignDefault(Map<String, Object> map, Order4Print order) {

		// US senders get pounds and every other origin gets kilograms.
		String sourceCountryCode = order.getSourceCountryCode();
		//重量单位
		if ("US".equalsIgnoreCase(sourceCountryCode)) {
			map.put("unit", "(lbs)");
		} else {
			map.put("unit", "(KG)");
		}

		// A null currency becomes empty; foreign A4 templates wrap the code in brackets, such as
		// "(USD)", while others print the bare code.
		String currency = order.getConsValueCurrencyCode() == null ? "" : order.getConsValueCurrencyCode();

		if (isPrintForeignA4()) {
			map.put("currency", "(" + currency + ")");
		} else {
			map.put("currency", currency);
		}

		// 寄件信息
		map.put("jCompany", order.getJCompany());
		map.put("jContact", order.getJContact());
		map.put("jTel", order.getJTel());
		map.put("jAddress", order.getJAddress());
		map.put("sourceCountryCode", sourceCountryCode);
		map.put("jPostalCode", order.getJpostalCode());

		// 收件信息
		map.put("dCompany", order.getDCompany());
		map.put("dContact", order.getDContact());
		map.put("dTel", order.getDTel());
		map.put("dAddress", order.getDAddress());
		map.put("destCountryCode", order.getDestCountryCode());
		map.put("dPostalCode", order.getDpostalCode());


		map.put("addresseeTaxNo", order.getAddresseeTaxNo());

		// 备注
		map.put("waybillRemk", CommonUtil.toString(order.getSenderRemark()));

		// 主单号
		map.put("waybillNo_main", CommonUtil.waybillNoFormatForPrint(order.getMailNo()));
	}

	/**
	 * 分析托寄物，超过2项时显示见附发票
	 */
	private void analyseForeignCargo(Map<String, Object> map, Order4Print order) {
		// More than two cargo names print only the invoice reference. With one or two names,
		// quantities are filled only when the count list has exactly as many entries as the cargo
		// list.
		String cargos = order.getCargo();
		if (CommonUtil.isNotEmpty(cargos)) {
			String[] cargoArray = cargos.split(",");
			int cargoLength = cargoArray.length;
			if (cargoLength > 2) {
				map.put("cargo1", "As per attached invoice");
			} else {

				String[] cargoCountArray = null;
				String cargoCounts = order.getCargoCount();
				if (CommonUtil.isNotEmpty(cargoCounts)) {
					cargoCountArray = cargoCounts.split(",");
				}

				// 循环托寄物
				for (int i = 0; i < cargoLength; i++) {
					if (CommonUtil.isNotEmpty(cargoArray[i])) {
						map.put("cargo" + (i + 1), cargoArray[i]);
					}

					if (cargoCountArray != null && cargoCountArray.length == cargoLength) {
						map.put("qty" + (i + 1), cargoCountArray[i]);
					}
				}
			}

		}
	}

	/**
	 * 国际件计算申报价值
	 * <ul>
	 * <li>检查cargoCount和cargoAmount的长度是否一致，不一致返回空</li>
	 * <li>遍历cargoCount，乘cargoAmount</li>
	 * <li>最后相加，保留2位小数，四舍五入取舍</li>
	 * </ul>
	 */
	private String computeForeignCargoValue(Order4Print order) {
		String cargoAmounts;
		String cargoCounts;
		String declaredValue = null;
		cargoAmounts = order.getCargoAmount();
		cargoCounts = order.getCargoCount();
		// Example: counts "2,3" and amounts "1.5,4" give 2×1.5 + 3×4 = 15, returned as "15.00".
		// Lists of different length, an empty entry or a missing list give null.
		if (CommonUtil.isNotEmpty(cargoCounts) && CommonUtil.isNotEmpty(cargoAmounts)) {
			BigDecimal cargoValue = new BigDecimal("0");
			String[] cargoCountArray = cargoCounts.split(",");

			String[] cargoAmountArray = cargoAmounts.split(",");
			int amountLength = cargoAmountArray.length;
			if (cargoCountArray.length == amountLength) {
				boolean notNull = true;
				for (int i = 0; i < amountLength; i++) {
					String count = cargoCountArray[i];
					String amount = cargoAmountArray[i];
					if (CommonUtil.isNotEmpty(count) && CommonUtil.isNotEmpty(amount)) {
						cargoValue = cargoValue.add((new BigDecimal(count).multiply(new BigDecimal(amount))));
					} else {
						notNull = false;
						break;
					}
				}
				if (notNull) {
					declaredValue = fixTow(cargoValue);
				}

			}
		}

		return declaredValue;
	}

	/**
	 * Rounds a numeric string to two decimals; null or unparsable input is logged and yields null
	 * instead of throwing, so callers can put the result straight into the map.
	 */
	private String fixTow(String value) {
		String returnVal = null;
		try {
			returnVal = fixTow(new BigDecimal(value));
		} catch (Exception e) {
			LOG.error(e, "computeForeignCargoValue bigDecimal cast err ");
		}

		return returnVal;
	}

	/**
	 * HALF_UP rounding to two places: 2.345 becomes "2.35" and 7.5 becomes "7.50"; toPlainString
	 * avoids exponent notation.
	 */
	private String fixTow(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private Boolean isOrderFowardTreaty(Order4Print order) {
		return CommonUtil.toBoolean(order.getIsForwardTreaty());
	}

	/**
	 * 构建2015,寄件人和收件人信息,包括地址
	 */
	private void buildInfo2015(Order4Print order, Map<String, Object> map) {
		// Builds two-line party blocks: contact, phones and company on the first line, then a
		// newline and the address, each part followed by one space.
		List<String> extShipperInfo = new ArrayList<String>();
		extShipperInfo.add(strEndWithSpace(order.getJContact()));
		extShipperInfo.add(strEndWithSpace(order.getJTel()));
		extShipperInfo.add(strEndWithSpace(order.getJCompany()));
		extShipperInfo.add("\n" + strEndWithSpace(order.getJAddress()));
		map.put("EXT_SHIPPER_INFO", extShipperInfo.stream().collect(Collectors.joining("")));


		List<String> extAddresseeInfo = new ArrayList<String>();
		extAddresseeInfo.add(strEndWithSpace(order.getDContact()));
		extAddresseeInfo.add(strEndWithSpace(order.getDTel()));
		extAddresseeInfo.add(strEndWithSpace(order.getDMobile()));
		extAddresseeInfo.add(strEndWithSpace(order.getDCompany()));
		extAddresseeInfo.add("\n" + strEndWithSpace(order.getDAddress()));
		map.put("EXT_ADDRESSEE_INFO", extAddresseeInfo.stream().collect(Collectors.joining("")));

	}

	/**
	 * Appends one space so the parts joined by the callers stay separated.
	 */
	private String strEndWithSpace(String source) {
		return CommonUtil.toString(source) + " ";
	}

	/**
	 * 产品类型，加急或名称超过4个字时放入businessType_client_more
	 */
	private void putExpressType(Map<String, Object> map, OrderCfgFx order) {
		// Urgent orders and product names longer than four characters go to the _more key, so a
		// five-character name uses it; shorter names on non-urgent orders use businessType_client.
		String businessType = CommonUtil.toString(order.getExpressTypeStr());

		Boolean isDSZPUrgent = CommonUtil.judgeEspecifUrgent(order, true);
		if (isDSZPUrgent) {
			map.put("businessType_client_urgent", "加急");
		}

		if (isDSZPUrgent || businessType.length() > 4) {
			map.put("businessType_client_more", businessType);
		} else {
			map.put("businessType_client", businessType);
		}
	}

	/**
	 * 获取增值服务的拼接字符串
	 */
	private String getExtSrv(OrderCfgFx orderCfgFx) {
		// 2014 templates wrap the service text at 45 width units and all others at 60.
		int lineSize = 60;
		boolean isPrint2014 = isPrint2014();
		if (isPrint2014) {
			lineSize = 45;
		}

		return buildExtSrv(orderCfgFx, isPrint2014, lineSize);
	}

	/**
	 * 是否基于A4 136打印格式
	 */
	private boolean isPrintA4And136() {
		// Exact, case-insensitive match on two template names; like the other checks, it re-reads
		// the template on every call, so a settings change applies to the next label.
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		boolean printA4And136 = "custom.printCfg_outer_Simple_A4_V4.xml".equalsIgnoreCase(printway) || "custom.printCfg_outer_Simple_V4_Zabar.xml".equalsIgnoreCase(printway);
		return printA4And136;
	}

	/**
	 * 是否国际件打印格式
	 */
	private boolean isPrintForeign() {
		// Exact, case-insensitive match on the single foreign label template.
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		return "custom.printCfg_outer_Simple_foreign_V201508.xml".equalsIgnoreCase(printway);
	}

	/**
	 * 是否国际件A4打印格式
	 */
	private boolean isPrintForeignA4() {
		// Exact, case-insensitive match on the foreign A4 template, which switches orderToPrintMap
		// to paged cargo output and drops child copies.
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		return "custom.printCfg_outer_Simple_foreign_A4_V201508.xml".equalsIgnoreCase(printway);
	}

	/**
	 * 是否基于2014的打印模式
	 */
	private boolean isPrint2014() {
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		boolean print2014 = "custom.printCfg_outer_Simple_V201407_Zabar_Two.xml".equalsIgnoreCase(printway)
				|| "custom.printCfg_outer_Simple_V201407_Zabar_Three.xml".equalsIgnoreCase(printway);
		return print2014;
	}

	/**
	 * 是否基于2015的打印模式
	 */
	private boolean isPrint2015() {
		String printway = CommonUtil.toString(SystemToolkit.getUserCacheConfig("out_print_way"));
		// Each name has .xml stripped and is used as a prefix, so variants such as
		// custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ_NoLogo.xml also count; every RYBQ
		// template is also a 2015 template.
		boolean print2015 = printway.startsWith("custom.printCfg_outer_Simple_V201504_Zabar_Two.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V201504_Zabar_Three.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_A4_V4.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V2015_150_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V2015_210_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""));

		return print2015;
	}

	/**
	 * 是否基于2015的RYBQ打印模式
	 */
	public static boolean isPrint2015RYBQ() {
		// Same prefix rule as isPrint2015 but only for the three RYBQ widths; static so it can be
		// called without the instance.
		String printway = CommonUtil.toString(SystemToolkit.getUserCacheConfig("out_print_way"));
		boolean print2015RYBQ = printway.startsWith("custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V2015_150_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""))
				|| printway.startsWith("custom.printCfg_outer_Simple_V2015_210_Zabar_RYBQ.xml".replaceFirst("\\.xml", ""));
		return print2015RYBQ;
	}

	public boolean is130URL() {
		// Unlike the prefix checks, only these two exact names count as the 130 layout, which the
		// print callbacks send in two passes.
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		if (CommonUtil.isNotEmpty(printway) && (printway.equals("custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ.xml")
				|| printway.equals("custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ_NoLogo.xml"))) {
			return true;
		}
		return false;
	}

	/**
	 * 是否基于自定义打印模式
	 */
	private boolean isCusotmPrint() {
		String printway = CommonUtil.toString(SystemToolkit.getUserCacheConfig("out_print_way"));
		// Prefix match on the T100_210 custom template key with .xml removed.
		boolean cusotmPrint = printway.startsWith(CustomPrintSettingsUtil.CustomPrintTemplate.T100_210.getKey().replaceFirst("\\.xml", ""));
		return cusotmPrint;
	}

	/**
	 * 依次填入ext1..extN，到达上限后追加到最后一项
	 */
	private class PosCounter {
		/**
		 * Next ext slot to fill, starting at ext1.
		 */
		private int pos = 1;
		private int max = 1;
		private Map<String, Object> map;

		public PosCounter(Map<String, Object> map, int max) {
			this.map = map;
			this.max = max;
		}

		/**
		 * With max 13 the first twelve values land in ext1 to ext12, and the thirteenth and every
		 * later value are appended to ext13; no value is dropped, but the last slot may hold
		 * several values joined together.
		 */
		public void put(String value) {
			if (pos >= max) {
				Object object = map.get("ext" + pos);
				value = CommonUtil.toString(object) + value;
				map.put("ext" + pos, value);
			} else {
				map.put("ext" + pos, value);
				pos++;
			}
		}
	}

	/*********************
	 *************  2015打印逻辑 *************************
	 ************/

	/**
	 * 2015之后的extSrv处理
	 */
	private void buildExtSrv2015(OrderCfgFx orderCfgFx, Map<String, Object> map) {
		// Values are written in the order of the pc.put calls below, which fixes their slot
		// positions on the label; inserting a call shifts every later entry.
		PosCounter pc = new PosCounter(map, 13);
		// 件数
		pc.put(String.format("件数:%s", CommonUtil.toString(orderCfgFx.getParcelQuantity())));

		// 实际重量/计费重量
		if (CommonUtil.isNotEmpty(map.get("actualWeight_client"))) {
			pc.put(String.format("实际重量:%s kg", map.get("actualWeight_client")));
		} else {
			pc.put(String.format("实际重量:%s", ""));
		}
		if (CommonUtil.isNotEmpty(map.get("chargeableWeight_client"))) {
			pc.put(String.format("计费重量:%s kg", map.get("chargeableWeight_client")));
		} else {
			pc.put(String.format("计费重量:%s", ""));
		}

		// The payment name is read from EXT_PAY_INFO in the map, so orderToPrintMap must set it
		// before this method runs.
		String paymentTypeCodePrintName = map.get("EXT_PAY_INFO") == null ? null : map.get("EXT_PAY_INFO").toString();
		// 第三方付款，显示第三方网点
		if ("第三方付".equals(paymentTypeCodePrintName)) {
			pc.put(String.format("第三方地区:%s", CommonUtil.toString(orderCfgFx.getThirdPayCustCodeDeptCode())));
		}
		// 付款方式
		pc.put(String.format("付款方式:%s", paymentTypeCodePrintName));
		// 月结账号
		if (CommonUtil.isNotEmpty(map.get("customerAcctCode"))) {
			pc.put(String.format("月结账号:%s", map.get("customerAcctCode")));
		}
		// 声明价值/保价费
		if (CommonUtil.isInsure(orderCfgFx)) {
			pc.put(String.format("声明价值:%s 元", CommonUtil.toString(orderCfgFx.getInsureFee())));

			String bj_feeAmt = CommonUtil.toString(orderCfgFx.getPrintInsureServiceFee());
			if (CommonUtil.isEmpty(bj_feeAmt)) {
				bj_feeAmt = "     ";
			}
			pc.put(String.format("保价费用:%s 元", bj_feeAmt));
		}
		// 其它费用
		if (!CommonUtil.isEmpty(orderCfgFx.getOtherFee())) {
			pc.put(String.format("其它费用:%s 元", CommonUtil.toString(orderCfgFx.getOtherFee())));
		}
		// 标准化包装服务
		if (!CommonUtil.isEmpty(orderCfgFx.getBagging())) {
			pc.put(String.format("标准化包装服务:%s 元", CommonUtil.toString(orderCfgFx.getBagging())));
		}

		// 声明价值超过20000时标记特安
		String insureFee = orderCfgFx.getInsureFee();
		String taAnService = "";
		if (isNumeric(insureFee) && Double.parseDouble(insureFee) > 20000) {
			taAnService = "特安";
		}

		// 到付现结优惠件
		if (OrderUtil.iSScatterPaymentDiscount()) {
			map.put("forwardTreaty", taAnService + "到付现结优惠件");
		}
		// 转寄协议客户（除代收货款件）
		else if (CommonUtil.toBoolean(orderCfgFx.getIsForwardTreaty()) && !CommonUtil.isCod(orderCfgFx)) {
			if (!"".equals(taAnService)) {
				map.put("forwardTreaty", taAnService);
			} else {
				map.put("forwardTreaty", "转寄协议客户");
			}
		}
		// The key is null here only when neither branch above nor orderToPrintMap has set
		// forwardTreaty, so 特安 fills only an unset key.
		if (map.get("forwardTreaty") == null && !"".equals(taAnService)) {
			map.put("forwardTreaty", taAnService);
		}

		// 代收货款
		if (CommonUtil.isCod(orderCfgFx) && CommonUtil.isEmpty(orderCfgFx.getChildNo())) {
			map.put("codFeeLabel", "代收货款:");
			map.put("codFee", CommonUtil.toString(orderCfgFx.getCodFee()) + "元");
			map.put("codCardNoLabel", "卡号:");
			map.put("codCardNo", CommonUtil.toString(orderCfgFx.getCodCardNo()));
		}
		// 电子验收
		if (CommonUtil.hasExtraService(orderCfgFx.getIsEleAcceptance())) {
			// These services print fixed fees of 5, 18, 10 and 1 yuan, while the fresh-keeping,
			// crab and bill fees come from the order.
			pc.put(String.format("电子验收:%s 元", "5"));
		}
		// 保单配送
		if (CommonUtil.hasExtraService(orderCfgFx.getIsPolicy())) {
			pc.put(String.format("保单配送:%s 元", "18"));
		}
		// 拍照验证
		if (CommonUtil.hasExtraService(orderCfgFx.getIsPhotoVerification())) {
			pc.put(String.format("拍照验证:%s 元", "10"));
		}
		// 保鲜服务
		if (CommonUtil.hasExtraService(orderCfgFx.getIsFresh())) {
			pc.put(String.format("保鲜服务:%s 元", CommonUtil.toString(orderCfgFx.getFreshServiceFee())));
		}
		// 易碎件
		if (CommonUtil.hasExtraService(orderCfgFx.getIsFragile())) {
			pc.put(String.format("易碎件:%s 元", "1"));
		}
		// 大闸蟹专递
		if (CommonUtil.hasExtraService(orderCfgFx.getIsHairyCrab())) {
			pc.put(String.format("大闸蟹专递:%s 元", CommonUtil.toString(orderCfgFx.getHairyCrabServiceFee())));
		}
		// 票据专送
		if (CommonUtil.hasExtraService(orderCfgFx.getIsBill())) {
			pc.put(String.format("票据专送:%s 元", CommonUtil.toString(orderCfgFx.getBillServiceFee())));
		}

		String frightFee = MarkedConstant.getInstance().change0ToNull(orderCfgFx.getPrintFreightFee());
		// This method is called only from the 2015 branch, so the check normally holds and a
		// non-empty freight gets the 元 suffix.
		pc.put(String.format("运费:%s ", isPrint2015() ? getPrice(frightFee) : frightFee));
		// 长宽高体积
		if (CommonUtil.isNotEmpty(orderCfgFx.getCargoLength()) && CommonUtil.isNotEmpty(orderCfgFx.getCargoWidth()) && CommonUtil.isNotEmpty(orderCfgFx.getCargoHeight())) {
			// Volume is printed as length*width*height, such as 30*20*10, only when all three
			// sizes are present.
			String lwh = String.format("%s*%s*%s", orderCfgFx.getCargoLength(), orderCfgFx.getCargoWidth(), orderCfgFx.getCargoHeight());
			pc.put(String.format("体积:%s", lwh));
		}
		// 是否签单返回
		if (CommonUtil.isReturnReceipt(orderCfgFx)) {
			StringBuilder serviceName_QHD = new StringBuilder();
			serviceName_QHD.append("签回单号:").append(CommonUtil.toString(orderCfgFx.getReturnTrackingNo()));
			pc.put(serviceName_QHD.toString());
		}

		// 定时派送
		if (CommonUtil.isTimingDelivery(orderCfgFx)) {
			StringBuilder timing = new StringBuilder();
			timing.append("定时派送: ");
			timing.append(CommonUtil.toString(orderCfgFx.getDeliveryDate()) + " ");
			timing.append(CommonUtil.toString(orderCfgFx.getDeliveryTime()));
			pc.put(timing.toString());
		}

	}

	/*********************
	 *************  2015打印逻辑结束 *************************
	 ************/


	/**
	 * 构造增值部分的内容
	 */
	private String buildExtSrv(OrderCfgFx orderCfgFx, boolean print2014, int lineSize) {
		// 服务备注
		StringBuilder srvInfo = new StringBuilder();
		// srvInfo collects all the text, while srvInfoLn tracks only the current line so
		// appendSrvInfo can decide where to wrap.
		StringBuilder srvInfoLn = new StringBuilder();

		// 货到付款...代收货款
		if (CommonUtil.isCod(orderCfgFx) && CommonUtil.isEmpty(orderCfgFx.getChildNo())) {

			StringBuilder dshk_value = new StringBuilder();
			// For 2014 templates the COD entry is empty text but still passes through
			// appendSrvInfo.
			if (!print2014) {
				// 输入代收货款
				dshk_value.append("代收货款:");
				dshk_value.append(CommonUtil.toString(orderCfgFx.getCodFee()));
				dshk_value.append(" 卡号:");
				dshk_value.append(CommonUtil.toString(orderCfgFx.getCodCardNo()));
			}
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, dshk_value, lineSize);
		}

		// 保价...声明价值、保价费用
		if (CommonUtil.isInsure(orderCfgFx)) {
			StringBuilder bj_value = new StringBuilder("声明价值:");
			bj_value.append(CommonUtil.toString(orderCfgFx.getInsureFee()));
			bj_value.append(" 保价费用:");
			String bj_feeAmt = CommonUtil.toString(orderCfgFx.getPrintInsureServiceFee());
			// A missing insurance fee prints as five spaces.
			if (CommonUtil.isEmpty(bj_feeAmt)) {
				bj_feeAmt = "     ";
			}
			bj_value.append(bj_feeAmt + " ");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, bj_value, lineSize);
		}
		// 签单返回
		if (CommonUtil.isReturnReceipt(orderCfgFx)) {
			StringBuilder serviceName_QHD = new StringBuilder();
			serviceName_QHD.append("签单返还服务:").append(CommonUtil.toString(orderCfgFx.getReturnTrackingNo()));
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, serviceName_QHD, lineSize);
		}
		// 增加其它费用
		if (!CommonUtil.isEmpty(orderCfgFx.getOtherFee())) {
			StringBuilder otherFee = new StringBuilder();
			otherFee.append("其它费用:");
			otherFee.append(CommonUtil.toString(orderCfgFx.getOtherFee()) + "元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, otherFee, lineSize);
		}
		// 增值服务增加标准化包装服务
		if (CommonUtil.isNotEmpty(orderCfgFx.getBagging())) {
			StringBuilder bagging = new StringBuilder();
			bagging.append("标准化包装服务:");
			bagging.append(CommonUtil.toString(orderCfgFx.getBagging()) + "元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, bagging, lineSize);
		}
		// 定时派送
		if (CommonUtil.isTimingDelivery(orderCfgFx)) {
			StringBuilder timing = new StringBuilder();
			timing.append("定时派送:");
			timing.append(CommonUtil.toString(orderCfgFx.getDeliveryDate()) + " ");
			timing.append(CommonUtil.toString(orderCfgFx.getDeliveryTime()));
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, timing, lineSize);
		}
		// 电子验收
		if (CommonUtil.hasExtraService(orderCfgFx.getIsEleAcceptance())) {
			StringBuilder str = new StringBuilder();
			str.append("电子验收: 5元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}
		// 保单配送
		if (CommonUtil.hasExtraService(orderCfgFx.getIsPolicy())) {
			StringBuilder str = new StringBuilder();
			str.append("保单配送: 18元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}
		// 拍照验证
		if (CommonUtil.hasExtraService(orderCfgFx.getIsPhotoVerification())) {
			StringBuilder str = new StringBuilder();
			str.append("拍照验证: 10元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}
		// 保鲜服务
		if (CommonUtil.hasExtraService(orderCfgFx.getIsFresh())) {
			StringBuilder str = new StringBuilder();
			str.append("保鲜服务:");
			str.append(CommonUtil.toString(orderCfgFx.getFreshServiceFee()) + "元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}
		// 易碎件
		if (CommonUtil.hasExtraService(orderCfgFx.getIsFragile())) {
			StringBuilder str = new StringBuilder();
			str.append("易碎件: 1元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}

		// 大闸蟹专递
		if (CommonUtil.hasExtraService(orderCfgFx.getIsHairyCrab())) {
			StringBuilder str = new StringBuilder();
			str.append("大闸蟹专递:");
			str.append(CommonUtil.toString(orderCfgFx.getHairyCrabServiceFee()) + "元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}

		// 票据专送
		if (CommonUtil.hasExtraService(orderCfgFx.getIsBill())) {
			StringBuilder str = new StringBuilder();
			str.append("票据专送:");
			str.append(CommonUtil.toString(orderCfgFx.getBillServiceFee()) + "元");
			srvInfoLn = appendSrvInfo(srvInfo, srvInfoLn, str, lineSize);
		}

		return srvInfo.toString();
	}

	/**
	 * Empty values stay empty and others get the 元 suffix, so "12" becomes "12元".
	 */
	private String getPrice(String value) {
		return CommonUtil.isEmpty(value) ? "" : value + "元";
	}

	/**
	 * 拼接服务组合，由于不同的打印机和模板，对一行的长度定义不同，通过lineSize配置
	 * <ul>
	 * <li>每行长度在srvInfoLn中缓存</li>
	 * </ul>
	 *
	 * @param srvInfo    全部服务描述
	 * @param srvInfoLn  当前行服务
	 * @param bj_value   当前服务
	 * @param lineSize   每行长度
	 * @return 当前行服务
	 */
	protected StringBuilder appendSrvInfo(StringBuilder srvInfo, StringBuilder srvInfoLn, StringBuilder bj_value, int lineSize) {
		// Width is measured by CommonUtil.getStringLen over the current line plus a space plus the
		// new entry. With lineSize 60, a measure of 58 joins the entry to the current line after a
		// space; at 60 or more it starts a new line, and the entry's own builder becomes the
		// returned current line.
		if (CommonUtil.getStringLen(srvInfoLn.toString() + " " + bj_value.toString(), true) < lineSize) {
			// No separator goes before the first entry on a line.
			if (!srvInfoLn.toString().equals("")) {
				srvInfo.append(" ");
				srvInfoLn.append(" ");
			}
			srvInfo.append(bj_value);
			srvInfoLn.append(bj_value);

			return srvInfoLn;
		} else {
			srvInfo.append("\n");
			srvInfo.append(bj_value);

			// Callers must keep the returned builder as the next current line, or wrapping is
			// measured against the old line.
			return bj_value;
		}
	}

	/**
	 * Sets the E marker for express types 2, 3, 4 and 38 and for orders that
	 * CommonUtil.judgeEspecifUrgent reports as urgent when called with false; every other type
	 * leaves the map unchanged, and null arguments do nothing.
	 */
	public void write_EByBusinessType(OrderCfgFx orderCfgFx, Map<String, Object> billMap) {
		if (orderCfgFx == null || billMap == null) {
			return;
		}
		Integer businessType_client = orderCfgFx.getExpressType();

		if (businessType_client != 2 && businessType_client != 3 && businessType_client != 4 && !CommonUtil.judgeEspecifUrgent(orderCfgFx, false)
				&& businessType_client != 38) {
			return;
		}
		billMap.put("write_E", "E");
	}

	/**
	 * Builds the return-receipt label only for a POD copy with isReturnReceipt 1, otherwise null.
	 * Sender and receiver swap roles: the shipper keys show the order's receiver and the addressee
	 * keys its sender, and the zone codes are exchanged. The receipt prints one piece, chargeable
	 * weight 1 and the return tracking fee as the total.
	 */
	public HashMap<String, Object> ignoreFieldForQHD(Order4Print order) {
		if (order != null && order.getPOD() && 1 == order.getIsReturnReceipt()) {
			HashMap<String, Object> returnMap = new HashMap<String, Object>();

			returnMap.put("print_name_mail_no", order.getReturnTrackingNo());
			returnMap.put("serviceName_QHD", SystemToolkit.getPluginMessage("B0087"));

			returnMap.put("userordernumber", "");

			returnMap.put("waybillNo_main_Label", SystemToolkit.getPluginMessage("B0088"));
			returnMap.put("waybillNo_Label_2", SystemToolkit.getPluginMessage("B0088"));
			String waybillNoFormatForPrint = CommonUtil.waybillNoFormatForPrint(order.getReturnTrackingNo());
			returnMap.put("waybillNo", waybillNoFormatForPrint);
			returnMap.put("waybillNo_main", waybillNoFormatForPrint);
			returnMap.put("cons_name", SystemToolkit.getPluginMessage("B0087"));
			returnMap.put("EXT_PAY_INFO", SystemToolkit.getPluginMessage("iOrderConstnat.Receiver"));
			returnMap.put("shipperSigned", "");
			returnMap.put("receivingClerk", "");
			returnMap.put("shipperDate", "");
			returnMap.put("waybillRemk", "");


			String customerAcctCode = OrderUtil.isThirdPay(order.getPayMethod()) ? order.getThirdPayCustCode() : order.getCustCode();
			returnMap.put("customerAcctCode", customerAcctCode);
			if (CommonUtil.isNotEmpty(customerAcctCode)) {
				returnMap.put("customerAcctCode_label", SystemToolkit.getPluginMessage("B0089"));
			}
			if (OrderUtil.isThirdPay(order.getPayMethod())) {
				returnMap.put("payerZoneCode", "第三方网点代码:");
				returnMap.put("payerZoneCodeDeptCode", order.getThirdPayCustCodeDeptCode());

			}

			returnMap.put("COD_POD", "POD");
			returnMap.put("selfSend", "");
			returnMap.put("selfPickup", "");
			returnMap.put("EXT_SRV_INFO", "");
			returnMap.put("totalCost", isPrint2015() ? getPrice(order.getReturnTrackingNoFee()) : order.getReturnTrackingNoFee());
			returnMap.put("transport_Cost", "");
			returnMap.put("waybillCount", "1");

			returnMap.put("chargeableWeight_client", "1");
			returnMap.put("actualWeight_client", "");
			returnMap.put("cons_count", "");
			returnMap.put("businessType_client", "");

			returnMap.put("EXT_SHIPPER_INFO", CommonUtil.toString(order.getDContact()) + " " + CommonUtil.toString(order.getDTel()) + " " + CommonUtil.toString(order.getDCompany()));
			returnMap.put("EXT_SHIPPER_INFO_ALL", CommonUtil.toString(order.getDContact()) + " " + CommonUtil.toString(order.getDTel()) + " " + CommonUtil.toString(order.getDMobile()) + " "
					+ CommonUtil.toString(order.getDCompany()) + " " + CommonUtil.toString(order.getDAddress()));
			returnMap.put("EXT_ADDRESSEE_INFO", CommonUtil.toString(order.getJContact()) + " " + CommonUtil.toString(order.getJTel()) + " " + CommonUtil.toString(order.getJCompany()) + " "
					+ CommonUtil.toString(order.getJAddress()));
			returnMap.put("EXT_ADDRESSEE_INFO_ALL", CommonUtil.toString(order.getJContact()) + " " + CommonUtil.toString(order.getJTel()) + " " + CommonUtil.toString(order.getJCompany()) + " "
					+ CommonUtil.toString(order.getJAddress()));

			returnMap.put("EXT_DContact_INFO", strEndWithSpace(order.getJContact()) + strEndWithSpace(order.getJTel()));
			returnMap.put("EXT_ADDRESSEETEMP_INFO", strEndWithSpace(order.getJAddress()));
			returnMap.put("sourceZoneCode", order.getDestCode());
			returnMap.put("destZoneCode", order.getOriginCode());

			putExpressType(returnMap, order);

			if (isPrint2015()) {
                // For 2015 templates the ext slots are filled with the receipt's fixed piece
                // count, weight and payer text, in their own order.
                PosCounter pc = new PosCounter(returnMap, 13);
                // 件数
                pc.put(String.format("件数:%s", 1));
                String paymentTypeCodePrintName = returnMap.get("EXT_PAY_INFO") == null ? null : returnMap.get("EXT_PAY_INFO").toString();
                // 计费重量
                pc.put(String.format("计费重量:%s kg", 1));
                // 付款方式
                pc.put(String.format("付款方式:%s", SystemToolkit.getPluginMessage("iOrderConstnat.Receiver")));
                // 月结账号
				if (CommonUtil.isNotEmpty(customerAcctCode)) {
					pc.put(String.format("月结账号:%s", customerAcctCode));
                }
                if ("第三方付".equals(paymentTypeCodePrintName)) {
                	pc.put(String.format("第三方地区:%s", CommonUtil.toString(order.getThirdPayCustCodeDeptCode())));
                }
            }

			if (isCusotmPrint()) {
				returnMap.put("CUSTOM_PRINT_1", "托寄物：签单返还    费用合计：5元");
			}

			// 特殊配送要求
			String podStr = CommonUtil.trimObjectNotNull(order.getPodOperation());
			if (CommonUtil.isNotEmpty(podStr)) {
				returnMap.put("EXT_POD_OPERATION", "操作要求：\n" + podStr);
			}

			return returnMap;
		}
		return null;

	}

	/**
	 * Masks addressee values in place: fixed asterisks for company, name and phones, while the
	 * address keeps all but its last two characters, so "ABCDEF" becomes "ABCD***" and anything
	 * shorter than two characters becomes "***".
	 */
	public void maskValue(Map<String, Object> valueMap) {
		valueMap.put("addresseeCompName", "******");
		valueMap.put("addresseeContName", "***");
		valueMap.put("addresseeMobile", "*********");
		valueMap.put("addresseePhone", "*********");
		String addr = (String) valueMap.get("addresseeAddr");
		valueMap.put("addresseeAddr", addr.length() < 2 ? "***" : addr.substring(0, addr.length() - 2) + "***");
	}

	// 查看历史订单打印 -----------------

	public void printOrderHistory(List<OrderCfgFx> orderCfgFxs) {
		// Printer choice: a printer name containing PDF in any case prints the 130 layout in two
		// passes or otherwise the whole list at once. Non-PDF printers print A4 templates in pairs
		// and all other templates through printLoop.
		printOrder(orderCfgFxs, orderToPrintMaps -> {

			String userCacheConfig = SystemToolkit.getUserCacheConfig("printer_server_name");
			// PDF打印机
			if (userCacheConfig != null && userCacheConfig.toUpperCase().contains("PDF")) {
				// 大图130
				if (is130URL()) {
					/*-----------------------------大运单----------------------------*/

					PrintManager.getInstance().print130_02(orderToPrintMaps);

					try {
						// The first pass is sent for the whole list, followed by a one-second
						// pause before the second pass.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					/*-----------------------------环保单----------------------------*/
					PrintManager.getInstance().print130_01(orderToPrintMaps);

				} else {
					PrintManager.getInstance().print(orderToPrintMaps);
				}
			} else {
				if (PrintManager.getInstance().isA4URL()) {
					// 每两份一组打印
					int size = orderToPrintMaps.size();
					// Example: five maps print as the groups [0,1], [2,3] and [4].
					for (int i = 0; i < size; i += 2) {
						List orderToPrintMapDouble = new ArrayList<>();
						orderToPrintMapDouble.add(orderToPrintMaps.get(i));
						if (i + 1 < size) {
							orderToPrintMapDouble.add(orderToPrintMaps.get(i + 1));
						}
						PrintManager.getInstance().print(orderToPrintMapDouble);
					}
				} else {
					PrintManager.getInstance().printLoop(orderToPrintMaps);
				}
			}

		});
	}


	/**
	 * Requests route labels for all orders in one server call and attaches each returned label to
	 * the orders whose mail number equals the label's waybill number. A failed call or a reply
	 * that is not a string leaves the orders without labels.
	 */
	public void getRouteLabel(List<OrderCfgFx> orderCfgFxs) {
		StringBuffer sb = new StringBuffer();
		RouteLabel label = new RouteLabel();
		for (OrderCfgFx order : orderCfgFxs) {
			sb.append(order.getMailNo());
			sb.append(",");
		}
		// The trailing comma is cut off, so two numbers are sent as "first,second".
		label.setWaybillNo(sb.toString().substring(0, sb.length() - 1));
		Object sendData = null;
		try {
			sendData = ClientTransport.sendData("/loginmgmt/loadByRybq", CommonUtil.getJSONByObject(label));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sendData instanceof String) {
			Gson gson = new Gson();
			List<RouteLabel> result = gson.fromJson(CommonUtil.toString(sendData),
					new TypeToken<List<RouteLabel>>() {
					}.getType());
			if (result != null && result.size() > 0) {
				for (RouteLabel rb : result) {
					for (OrderCfgFx order : orderCfgFxs) {
						if (order.getMailNo().equals(rb.getWaybillNo())) {
							order.setRouteLabel(rb);
						}
					}
				}
			}
		}
	}

	public void printOrder(List<OrderCfgFx> orderCfgFxs) {
		printOrder(orderCfgFxs, orderToPrintMaps -> {
					// Unlike printOrderHistory, pairs are formed first and the 130 two-pass
					// printing is applied to each pair, and only for A4 templates.
					if (PrintManager.getInstance().isA4URL()) {

						// 每两份一组打印
						int size = orderToPrintMaps.size();
						for (int i = 0; i < size; i += 2) {
							List orderToPrintMapDouble = new ArrayList<>();
							orderToPrintMapDouble.add(orderToPrintMaps.get(i));
							if (i + 1 < size) {
								orderToPrintMapDouble.add(orderToPrintMaps.get(i + 1));
							}
							if (is130URL()) {
								/*-----------------------------大运单----------------------------*/

								PrintManager.getInstance().print130_02(orderToPrintMapDouble);

								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								/*-----------------------------环保单----------------------------*/
								PrintManager.getInstance().print130_01(orderToPrintMapDouble);
							} else {
								PrintManager.getInstance().print(orderToPrintMapDouble);
							}
						}
					} else {
						PrintManager.getInstance().printLoop(orderToPrintMaps);
					}

		});
	}

	/**
	 * Steps run in this order: printer config check, route labels for RYBQ templates, a blocking
	 * check, a server upload that raises each print count and returns the print time, and then
	 * building and printing the maps. Nothing is uploaded or printed when the config or blocking
	 * check fails.
	 */
	private void printOrder(List<OrderCfgFx> orderCfgFxs, IPrint iPrint) {
		if (!isPrintConfigRight()) {
			return;
		}
		if (isPrint2015RYBQ()) {
			getRouteLabel(orderCfgFxs);
		}
		for (int i = 0; i < orderCfgFxs.size(); i++) {
			OrderCfgFx orderCfgFx = orderCfgFxs.get(i);
			// A confirm flag of 2 or a shield flag of y on any order blocks the entire batch, not
			// only that order.
			if (2 == orderCfgFx.getConfirmFlg() || "y".equalsIgnoreCase(orderCfgFx.getIsShield())) {
				FXUtil.showAlert(SystemToolkit.getPluginMessage("B0076"));
				return;
			}
		}


		String printDate;
		// The upload runs before any map is built, so the same print time string is stamped on
		// every label of the batch.
		OrderCfgFx[] cfgFxs = new OrderCfgFx[orderCfgFxs.size()];
		// 更新打印状态
		printDate = uploadPrintWaybillList(orderCfgFxs.toArray(cfgFxs));


		List<Map<String, Object>> orderToPrintMaps = new ArrayList<>();
		for (OrderCfgFx orderCfgFx : orderCfgFxs) {
			orderToPrintMaps.addAll(orderToPrintMap(orderCfgFx, printDate));
		}

		if (iPrint != null) {
			iPrint.print(orderToPrintMaps);
		}
	}

	/**
	 * With children, the main copy shows page 1 of one plus the child count, so two children give
	 * "1/3"; without children the page count copied from the order stays. Child orders are cleared
	 * on the copy.
	 */
	private Order4Print getMainWaybill(OrderCfgFx orderCfgFx) {
		Order4Print mainWaybill = BeanUtil.copyProperties(orderCfgFx, Order4Print.class);
		if (orderCfgFx.getChildOrders() != null && !orderCfgFx.getChildOrders().isEmpty()) {
			mainWaybill.setWaybillCount_page("1/" + (1 + orderCfgFx.getChildOrders().size()));
		}

		mainWaybill.setPOD(false);
		mainWaybill.setHasChild(orderCfgFx.getChildOrders() != null && orderCfgFx.getChildOrders().size() > 0);
		mainWaybill.setChildOrders(null);
		return mainWaybill;
	}

	/**
	 * Each child copy repeats the parent's data but takes its own number and its split cargo;
	 * pages continue after the main one, so two children read "2/3" and "3/3".
	 */
	private List<Order4Print> getChildWaybill(OrderCfgFx orderCfgFx) {
		List<Order4Print> childList = new ArrayList<>();

		List<Order> childOrders = orderCfgFx.getChildOrders();
		if (childOrders != null) {
			for (int j = 0; j < childOrders.size(); j++) {
				Order child = childOrders.get(j);
				Order4Print childWaybill = new Order4Print();
				BeanUtil.copyProperties(orderCfgFx, childWaybill);
				childWaybill.setChildOrders(null);
				childWaybill.setHasChild(true);
				childWaybill.setChildNo(child.getMailNo());
				childWaybill.setMailNo(orderCfgFx.getMailNo());
				childWaybill.setCargo(child.getSplitedCargo());
				childWaybill.setWaybillCount_page((j + 2) + "/" + (1 + childOrders.size()));
				childWaybill.setPOD(false);
				childList.add(childWaybill);
			}
		}
		return childList;
	}

	/**
	 * A return-receipt copy exists only when isReturnReceipt is 1; it is marked POD so
	 * orderToPrintMap routes it to ignoreFieldForQHD.
	 */
	private Order4Print getPodWaybill(OrderCfgFx orderCfgFx) {
		Order4Print podWabill = null;
		if (orderCfgFx.getIsReturnReceipt() != null && 1 == orderCfgFx.getIsReturnReceipt()) {
			podWabill = new Order4Print();
			BeanUtil.copyProperties(orderCfgFx, podWabill);
			podWabill.setChildOrders(null);
			podWabill.setPOD(true);
		}
		return podWabill;
	}

	/**
	 * Stamps printDate on every map. When both the A4 template and the A4 backup setting are on,
	 * each map is added twice in a row as the same object, so both entries share any later change;
	 * otherwise the list keeps its original order.
	 */
	public List<Map<String, Object>> orderToPrintMap(OrderCfgFx orderCfgFx, String printDate) {
		List<Map<String, Object>> returnList = new ArrayList<>();

		List<Map<String, Object>> list = orderToPrintMap(orderCfgFx);
		if (list != null) {
			boolean isPrintA4Bak = PrintManager.getInstance().isA4URL() && UserContent.getInstance().getPrintConfig().isPrintA4Bak();

			for (Map<String, Object> map : list) {
				map.put("printDate", printDate);
				if (isPrintA4Bak) {
					returnList.add(map);
					returnList.add(map);
				}
			}


			if (!isPrintA4Bak) {
				returnList.addAll(list);
			}
		}


		return returnList;
	}

	/**
	 * Copies are ordered as main, then return receipt unless the user is overseas, then children
	 * unless the template is foreign A4. Shielding and resetOrders run on these copies before
	 * conversion, so their changes reach the printed values.
	 */
	public List<Map<String, Object>> orderToPrintMap(OrderCfgFx orderCfgFx) {
		// 生成打印列表
		List<Order4Print> printOrders = new ArrayList<>();

		//主运单
		printOrders.add(getMainWaybill(orderCfgFx));

		// 海外用户不附加POD
		if (!UserContent.getInstance().isOverseaUser()) {
			Order4Print podWabill = getPodWaybill(orderCfgFx);
			if (podWabill != null) {
				printOrders.add(podWabill);
			}
		}

		// 国际件A4格式不附加子单
		if (!isPrintForeignA4()) {
			printOrders.addAll(getChildWaybill(orderCfgFx));
		}


		//执行对外屏蔽字段操作
		PrintShieldUtil.doShield(printOrders);

		//执行设置逻辑
		resetOrders(printOrders);

		// 转换为打印数据
		return orderToPrintMap(printOrders);
	}

	/**
	 * For users who are not overseas, all whitespace is removed from both addresses; every copy
	 * gets its total cost recomputed by MarkedConstant.getTotalCost.
	 */
	private void resetOrders(List<Order4Print> printOrders) {
		// 清空地址空格并设置总费用
		if (printOrders != null && printOrders.size() > 0) {
			for (Order4Print o : printOrders) {
				if (!UserContent.getInstance().isOverseaUser()) {
					if (CommonUtil.isNotEmpty(o.getDAddress())) {
						o.setDAddress(o.getDAddress().replaceAll("\\s", ""));
					}
					if (CommonUtil.isNotEmpty(o.getJAddress())) {
						o.setJAddress(o.getJAddress().replaceAll("\\s", ""));
					}
				}
				o.setTotalCost(MarkedConstant.getInstance().getTotalCost(o));
			}

		}
	}

	/**
	 * 上传打印的列表，根据返回时间设置打印日期，打印次数根据传入对象增加
	 */
	public String uploadPrintWaybillList(OrderCfgFx... orderCfgFxs) {
		// Null or empty input returns an empty date string without contacting the server.
		if (orderCfgFxs == null || orderCfgFxs.length <= 0) {
			return "";
		}


		List<String> waybillNoList = new ArrayList<>();

		for (int i = 0; i < orderCfgFxs.length; i++) {
			OrderCfgFx orderCfgFx = orderCfgFxs[i];
			waybillNoList.add(orderCfgFx.getMailNo());

			// 设置打印次数=已打印次数+1
			Long printNum = orderCfgFx.getPrintNum();
			// Print counts are raised on the passed orders before the upload, so null becomes 1
			// and 2 becomes 3, and they stay raised even when the upload fails.
			orderCfgFx.setPrintNum(null == printNum ? 1L : printNum + 1L);
		}


		// 调用接口上传打印列表
		Date printDate = uploadPrintWaybillList(waybillNoList);
		// The date returned by the server is formatted with the pattern yyyy-MM-dd HH:mm.
		String dateStr = DateUtil.getDateStr(printDate, "yyyy-MM-dd HH:mm");
		return dateStr;
	}

	/**
	 * Sends the waybill numbers as JSON; a reply that is not a Date, or any exception, yields
	 * null, and exceptions are logged.
	 */
	private Date uploadPrintWaybillList(List<String> waybillNoList) {
		String waybillPrint = CommonUtil.getJSONByObject(waybillNoList);
		try {
			Object date = ClientTransport.sendData("/weightandorder/updatePrintStatus", waybillPrint);

			return date instanceof Date ? (Date) date : null;
		} catch (Exception e) {
			LOG.error(e, "uploadPrintWaybillList err");
		}


		return null;
	}

	/**
	 * 检查打印格式和打印机配置
	 */
	public boolean isPrintConfigRight() {

		// Both the template and the printer name must be set; PrintUtil.checkSpecifyPrinter then
		// decides, and a PrinterException counts as a failure. Each failure shows an alert and
		// returns false.
		String printway = SystemToolkit.getUserCacheConfig("out_print_way");
		String printerName = SystemToolkit.getUserCacheConfig("printer_server_name");

		boolean isRight = CommonUtil.isNotEmpty(printway) && CommonUtil.isNotEmpty(printerName);
		if (!isRight) {
			FXUtil.showAlert(SystemToolkit.getPluginMessage("B001"));
		} else {

			try {
				isRight = PrintUtil.checkSpecifyPrinter();
				if (!isRight) {
					FXUtil.showAlert(SystemToolkit.getPluginJarMessage("framework", "B0096"));
				}
			} catch (PrinterException e) {
				isRight = false;
				FXUtil.showAlert(SystemToolkit.getPluginJarMessage("framework", "B0096"));
				LOG.error(e, "isPrintConfigRight err");
			}
		}


		return isRight;
	}


	/**
	 *<ul>
	 *<li>1234：true</li>
	 *<li>12.34：true</li>
	 *<li>12.：true</li>
	 *</ul>
	 * 检查字符串是否为数字，可包含一个小数点
	 */
	public static boolean isNumeric(String str) {
		// "1234", "12.34" and "12." match; null, "", ".5", "-1" and "1e3" do not, since the whole
		// string must be digits with at most one dot after at least one digit.
		if (str == null || str.isEmpty()) {
			return false;
		}

		// 正则表达式允许数字和小数点
		return str.matches("[0-9]+\\.?[0-9]*");
	}
	/**
	 * Prints false, since "r22" starts with a letter.
	 */
	public static void main(String[] args) {
		System.out.println(isNumeric("r22"));
	}
}
