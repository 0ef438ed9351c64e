/*
 * Turns imported spreadsheet rows into intermediate order records, groups them by a merge key,
 * merges each group into one main order with child orders, and cleans orders before sending. Data
 * flows from createImportOrder (or copyOrderDefaultProperties and setOrderReceiverDefaultData) to
 * OrderCfgFx rows. Those rows go through groupOrder into a caller-owned map, then createMergeOrder
 * runs once per list, and resetOrderDataBeforeSend runs on each result. The merge rule that
 * isMergeOrderByClientCode reads from UserContent changes three things: the key, which fields are
 * copied, and how the main order's id, cargo and extra services are built. That rule must not
 * change between grouping and merging. Apart from constants and its logger, the instance keeps no
 * state; callers own the map and the lists.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.AddressInfoFx;
import com.sf.common.domain.ClientOrderDefault;
import com.sf.common.domain.Order;
import com.sf.common.domain.OrderCfgFx;
import com.sf.common.domain.page.BusinessConfigDto;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.BusinessConfigUtil;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.ExpressTypeCache;
import com.sf.framework.util.system.FinalField;
import com.sf.framework.util.system.MarkedConstant;
import com.sf.framework.util.system.UserUtil;
import com.sf.framework.util.ui.constants.YesNoEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderBiz {
    private final Logger logger = LoggerFactory.getLogger(OrderBiz.class);
    /**
     * Separator placed between the parts of a merge key built by createMergeKey.
     */
    private final String split_megre = "{$}";
    /**
     * Separator used when joining child cargo names and the order ids collected in
     * dealAddServices.
     */
    private final String split_comma = ",";
    /**
     * Prepended to the bspOrderId of a merged group when any of its rows is COD.
     */
    private final String prefix = "PI";

    /**
     * Values stored in an order's isMerge field: MAIN for a merged parent, CHILD for each copied
     * row under it, SINGLE when a group had only one row.
     */
    public static enum OrderType {
        MAIN(1), CHILD(2), SINGLE(3);

        private Integer value;

        private OrderType(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return this.value;
        }
    }

    /**
     * Loads the business configuration once and applies it, with blank-field clearing, to the
     * order and all its nested child orders.
     */
    public void resetOrderDataBeforeSend(Order order) {
        resetOrder(order, BusinessConfigUtil.getBusinessConfig());
    }

    /**
     * Recursive, and child orders get the same config, so a null config skips the business
     * settings at every level but blanks are still cleared.
     */
    private void resetOrder(Order order, BusinessConfigDto config) {
        // Only an exact empty string becomes null; whitespace-only values are kept as they are.
        if ("".equals(order.getCargoHeight()))
            order.setCargoHeight(null);
        if ("".equals(order.getCargoLength()))
            order.setCargoLength(null);
        if ("".equals(order.getCargoWidth()))
            order.setCargoWidth(null);
        if ("".equals(order.getOtherFee()))
            order.setOtherFee(null);
        if ("".equals(order.getInsureFee()))
            order.setInsureFee(null);
        if ("".equals(order.getCodFee()))
            order.setCodFee(null);
        if ("".equals(order.getBagging()))
            order.setBagging(null);
        if (config != null) {
            setBusinessSettings(order, config);
        }
        if (CommonUtil.isNotEmpty(order.getChildOrders())) {
            order.getChildOrders().stream().forEach(o -> resetOrder(o, config));
        }
    }

    /**
     * Always copies the receiver-saving flag, but builds the proof-of-delivery text only when the
     * order asks for a return receipt; otherwise any existing podOperation is left untouched.
     */
    private void setBusinessSettings(Order order, BusinessConfigDto config) {
        order.setSave_receiver_information(config.isSave_receiver_information());
        if (CommonUtil.hasExtraService(order.getIsReturnReceipt())) {
            order.setPodOperation(creatPodOperationsDesc(config));
        }

    }

    /**
     * Appends one fixed label per code found, always in the order SIGNATURE, SEAL, RECEIPTSCOPY,
     * REGISTID whatever the list order, and ignores unknown codes. Example: ["SEAL","SIGNATURE"]
     * gives the SIGNATURE label, a comma, then the SEAL label. Returns null for an empty list and
     * an empty string when the list holds only unknown codes.
     */
    private String creatPodOperationsDesc(BusinessConfigDto config) {
        List<String> operations = config.getPodOperations();
        String desc = null;
        if (CommonUtil.isNotEmpty(operations)) {
            StringBuilder podOperationsDesc = new StringBuilder("");
            if (operations.contains("SIGNATURE")) {
                podOperationsDesc.append("签名");
            }
            if (operations.contains("SEAL")) {
                addComma(podOperationsDesc);
                podOperationsDesc.append("盖章");
            }
            if (operations.contains("RECEIPTSCOPY")) {
                addComma(podOperationsDesc);
                podOperationsDesc.append("收取身份证复印件");
            }
            if (operations.contains("REGISTID")) {
                addComma(podOperationsDesc);
                podOperationsDesc.append("登记身份证号");
            }
            desc = podOperationsDesc.toString();
        }
        return desc;
    }

    /**
     * Adds the separator only after an earlier label, so the text never starts with a comma even
     * when SIGNATURE is absent.
     */
    private void addComma(StringBuilder podOperationsDesc) {
        if (podOperationsDesc.length() > 0) {
            podOperationsDesc.append(",");
        }
    }

    /**
     * Appends the row to the list under its merge key and creates that list on first use. Null
     * rows are ignored. Insertion order within each list is kept, so the first row of a group is
     * the one added first.
     */
    public void groupOrder(Map<String, List<OrderCfgFx>> orderMap, OrderCfgFx order) {
        if (order != null) {
            String key = createMergeKey(order);
            // isEmpty also treats an existing empty list as missing and replaces it with a new
            // one.
            if (CommonUtil.isEmpty(orderMap.get(key))) {
                orderMap.put(key, new ArrayList<OrderCfgFx>());
            }
            orderMap.get(key).add(order);
        }
    }

    /**
     * Expects a non-empty list: the main order is copied from the first row, and list.get(0)
     * throws on an empty list.
     */
    public Order createMergeOrder(List<OrderCfgFx> list) {
        Order mainOrder = copyOrderProperties(list.get(0));
        mainOrder.setIsMerge(OrderType.MAIN.getValue());

        // Under the client-code rule, the main order takes its id, extra services and combined
        // order ids from the whole group before the size check.
        if (isMergeOrderByClientCode()) {
            this.dealAddServices(mainOrder, list);
        }

        int size = list.size();
        // Only multi-row groups get child orders; a single row is returned alone with isMerge
        // SINGLE.
        if (size > 1) {
            // Overrides the parcel quantity of 1 that setDefault put on the copy, e.g. three rows
            // give 3.
            mainOrder.setParcelQuantity(size);
            // Under the other rule the group has no single id, so the main order's copied id is
            // dropped; under the client-code rule dealAddServices has already set it.
            if (!isMergeOrderByClientCode()) {
                mainOrder.setOrderId(null);
            }

            BigDecimal chargeableWeight = new BigDecimal(0);
            BigDecimal actualWeight = new BigDecimal(0);
            BigDecimal cargoCount = new BigDecimal(0);
            StringBuffer cargo = new StringBuffer();
            // The first row is copied again as a child, so every row, including the one the main
            // order came from, appears in the child list.
            for (int i = 0; i < size; i++) {
                Order child = copyOrderProperties(list.get(i));
                child.setIsMerge(OrderType.CHILD.getValue());
                String childCargo = child.getCargo();
                // Null or empty cargo names are skipped, so cargo "A", "" and "B" joins to "A,B".
                if (childCargo != null && !"".equals(childCargo)) {
                    cargo.append(cargo.length() > 0 ? split_comma : "").append(childCargo);
                }
                // Sums are parsed from the children's strings. A blank or non-numeric value is
                // logged and skipped, so weights "1.5", "2" and "" total 3.5.
                chargeableWeight = addBigDecimal(chargeableWeight, child.getChargeableWeight());
                actualWeight = addBigDecimal(actualWeight, child.getActualWeight());
                cargoCount = addBigDecimal(cargoCount, child.getCargoCount());
                mainOrder.getChildOrders().add(child);
            }
            // Under the client-code rule the main order keeps the first row's cargo instead of the
            // joined list.
            if (!isMergeOrderByClientCode()) {
                mainOrder.setCargo(cargo.toString());
            }
            // convertDecimal stores totals that truncate to zero, including 0 itself, as null.
            mainOrder.setChargeableWeight(convertDecimal(chargeableWeight));
            mainOrder.setActualWeight(convertDecimal(actualWeight));
            mainOrder.setCargoCount(convertDecimal(cargoCount));
        } else {
            mainOrder.setIsMerge(OrderType.SINGLE.getValue());
        }

        return mainOrder;
    }

    /**
     * Copies the sender, receiver, payment, cargo and custom fields, trimmed, into a fresh Order.
     * The COD, COD card, employee and other-fee fields come over only under the client-code rule;
     * under the other rule they stay unset on both main and child orders.
     */
    private Order copyOrderProperties(OrderCfgFx orderCfgFx) {
        Order order = new Order();
        order.setJCompany(CommonUtil.trim(orderCfgFx.getJCompany()));
        order.setJContact(CommonUtil.trim(orderCfgFx.getJContact()));
        order.setJTel(CommonUtil.trim(orderCfgFx.getJTel()));
        order.setJAddress(CommonUtil.trim(orderCfgFx.getJAddress()));
        order.setDAddress(CommonUtil.trim(orderCfgFx.getDAddress()));
        order.setDCompany(CommonUtil.trim(orderCfgFx.getDCompany()));
        order.setDContact(CommonUtil.trim(orderCfgFx.getDContact()));
        order.setDTel(CommonUtil.trim(orderCfgFx.getDTel()));
        order.setDMobile(CommonUtil.trim(orderCfgFx.getDMobile()));
        order.setPayMethod(orderCfgFx.getPayMethod());
        order.setThirdPayCustCode(CommonUtil.trim(orderCfgFx.getThirdPayCustCode()));
        order.setCustCode(CommonUtil.trim(orderCfgFx.getCustCode()));
        order.setExpressType(orderCfgFx.getExpressType());
        order.setOrderId(CommonUtil.trim(orderCfgFx.getOrderId()));
        order.setActualWeight(CommonUtil.trim(orderCfgFx.getActualWeight()));
        order.setChargeableWeight(CommonUtil.trim(orderCfgFx.getChargeableWeight()));
        order.setCargo(CommonUtil.trim(orderCfgFx.getCargo()));
        order.setCargoCount(CommonUtil.trim(orderCfgFx.getCargoCount()));
        order.setSenderRemark(CommonUtil.trim(orderCfgFx.getSenderRemark()));
        order.setCustField1(CommonUtil.trim(orderCfgFx.getCustField1()));
        order.setCustField2(CommonUtil.trim(orderCfgFx.getCustField2()));
        order.setCustField3(CommonUtil.trim(orderCfgFx.getCustField3()));
        if (isMergeOrderByClientCode()) {
            order.setIsCod(orderCfgFx.getIsCod());
            order.setCodFee(CommonUtil.trim(orderCfgFx.getCodFee()));
            order.setCodCardNo(CommonUtil.trim(orderCfgFx.getCodCardNo()));
            order.setEmployee(CommonUtil.trim(orderCfgFx.getEmployee()));
            order.setOtherFee(CommonUtil.trim(orderCfgFx.getOtherFee()));
        }
        // Runs last so the defaults fill gaps left by the copy and force the parcel quantity to 1.
        this.setDefault(order);
        return order;
    }

    /**
     * Scans the group once and keeps four values: the first non-empty employee, the first
     * non-empty other fee, the COD fee of the first COD row, and the first non-empty custField2.
     * It also joins every row's order id.
     */
    private void dealAddServices(Order mainOrder, List<OrderCfgFx> list) {

        StringBuffer orderIds = new StringBuffer();
        // Taken from the main order, that is the first row; rows grouped by groupOrder under this
        // rule share this trimmed value as their key.
        String custField1 = CommonUtil.trimObjectNotNull(mainOrder.getCustField1());
        String copValue = null;
        String bspOrderId = null;
        boolean hasCOD = false;
        boolean hasCOP = false;
        boolean hasEmployee = false;
        boolean hasOtherFee = false;

        for (int i = 0; i < list.size(); i++) {

            if (!hasEmployee) {
                String employee = CommonUtil.trimObjectNotNull(list.get(i).getEmployee());
                if (CommonUtil.isNotEmpty(employee)) {
                    mainOrder.setEmployee(employee);
                    hasEmployee = true;
                }
            }

            if (!hasOtherFee) {
                String otherFee = CommonUtil.trimObjectNotNull(list.get(i).getOtherFee());
                if (CommonUtil.isNotEmpty(otherFee)) {
                    mainOrder.setOtherFee(otherFee);
                    hasOtherFee = true;
                }
            }

            // Only the first COD row's fee is taken; later COD rows do not add to it.
            if (!hasCOD && OrderUtil.isCod(list.get(i).getIsCod())) {
                mainOrder.setIsCod(YesNoEnum.yes.getValue());
                mainOrder.setCodFee(list.get(i).getCodFee());
                hasCOD = true;
            }

            String custField2 = CommonUtil.trimObjectNotNull(list.get(i).getCustField2());
            if (!hasCOP && CommonUtil.isNotEmpty(custField2)) {
                copValue = custField2;
                hasCOP = true;
            }

            // Blank ids still take a slot, so ids "A", "" and "C" give "A,,C".
            orderIds.append(CommonUtil.trimObjectNotNull(list.get(i).getOrderId()));
            if (i < list.size() - 1) {
                orderIds.append(split_comma);
            }
        }

        // Example: custField1 "123" gives "PI123" when any row is COD, else "123".
        if (hasCOD) {
            bspOrderId = prefix + custField1;
        } else {
            bspOrderId = custField1;
        }

        // A single-row group keeps its own order id; only merged groups take the bspOrderId as
        // their id.
        if (list.size() > 1)
            mainOrder.setOrderId(bspOrderId);

        mainOrder.setBspOrderId(bspOrderId);
        mainOrder.setCustField1(custField1);
        mainOrder.setCustField2(copValue);
        mainOrder.setAttr003(orderIds.toString());

    }

    /**
     * Returns the number formatted by CommonUtil.toString4Decimal, or null when it is null or its
     * integer part is not positive; 0.5 truncates to 0 and so also yields null.
     */
    private String convertDecimal(BigDecimal number) {
        if (number != null && number.intValue() > 0) {
            return CommonUtil.toString4Decimal(number);
        }
        return null;
    }

    /**
     * Maps one imported row, keyed by column name, to an OrderCfgFx. i is the zero-based row index
     * and is stored as i + 1 in rownum, so the first row reads "1".
     */
    public OrderCfgFx createImportOrder(int i, Map<String, Object> items) {
        final int no = YesNoEnum.no.getValue();
        final int yes = YesNoEnum.yes.getValue();
        OrderCfgFx orderCfgFx = new OrderCfgFx();
        orderCfgFx.setRownum(CommonUtil.toString(Integer.valueOf(i + 1)));
        orderCfgFx.setCustCode(UserContent.getInstance().getUser().getCustCode());
        orderCfgFx.setOrderId(CommonUtil.toString(items.get("orderId")));
        orderCfgFx.setJCompany(CommonUtil.toString(items.get("jCompany")));
        orderCfgFx.setJContact(CommonUtil.toString(items.get("jContact")));
        orderCfgFx.setJTel(CommonUtil.trimAllNull(CommonUtil.toString(items.get("jTel"))));
        orderCfgFx.setJAddress(CommonUtil.toString(items.get("jAddress")));
        String originCode = CommonUtil.toString(items.get("originCode"));
        // The origin code is set only when present, so a blank cell leaves the new object's own
        // value.
        if (!CommonUtil.isEmpty(originCode)) {
            orderCfgFx.setOriginCode(originCode);
        }
        orderCfgFx.setDCompany(CommonUtil.toString(items.get("dCompany")));
        orderCfgFx.setDContact(CommonUtil.toString(items.get("dContact")));
        orderCfgFx.setDTel(CommonUtil.trimAllNull(CommonUtil.toString(items.get("dTel"))));
        orderCfgFx.setDMobile(CommonUtil.trimAllNull(CommonUtil.toString(items.get("dMobile"))));
        orderCfgFx.setDAddress(CommonUtil.toString(items.get("dAddress")));
        // The payment cell is converted to a code through MarkedConstant. The third-party customer
        // code is kept only for third-party payment.
        orderCfgFx.setPayMethod(MarkedConstant.getInstance().putPaymentTypeCode(items.get("payMethod")));
        if (OrderUtil.isThirdPay(orderCfgFx.getPayMethod())) {
            orderCfgFx.setThirdPayCustCode(CommonUtil.toString(items.get("thirdPayCustCode")));
        }
        orderCfgFx.setCargo(CommonUtil.toString(items.get("cargo")));
        orderCfgFx.setCargoCount(CommonUtil.toString(items.get("cargoCount")));
        orderCfgFx.setParcelQuantity(CommonUtil.toInt(items.get("parcelQuantity"), Integer.valueOf(1)));
        orderCfgFx.setActualWeight(CommonUtil.toString(items.get("actualWeight")));
        orderCfgFx.setChargeableWeight(CommonUtil.toString(items.get("chargeableWeight")));
        orderCfgFx.setExpressType(FinalField.getExpressTypesByValue(items.get("expressType")));
        if (CommonUtil.isOnlineRetaiSpecif(orderCfgFx)) {
            // Every yes/no column counts as yes only for "y" in either case; anything else,
            // including a missing cell, is no.
            orderCfgFx.setIsUrgent("y".equalsIgnoreCase(CommonUtil.toString(items.get("isUrgent"))) ? yes : no);
        }
        int isCod = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isCod"))) ? yes : no;
        orderCfgFx.setIsCod(isCod);
        // The COD card number follows the payer: the third-party customer code for third-party
        // payment, otherwise the logged-in user's customer code.
        if (yes == isCod) {
            orderCfgFx.setCodFee(CommonUtil.toString(items.get("codFee")));
            if (OrderUtil.isThirdPay(orderCfgFx.getPayMethod())) {
                orderCfgFx.setCodCardNo(orderCfgFx.getThirdPayCustCode());
            } else {
                orderCfgFx.setCodCardNo(UserContent.getInstance().getUser().getCustCode());
            }
        }
        int isInsure = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isInsure"))) ? yes : no;
        orderCfgFx.setIsInsure(isInsure);
        if (isInsure == yes) {
            orderCfgFx.setInsureFee(CommonUtil.toString(items.get("insureFee")));
        }
        orderCfgFx.setOtherFee(CommonUtil.toString(items.get("otherFee")));
        orderCfgFx.setIsSelfPickUp("y".equalsIgnoreCase(CommonUtil.toString(items.get("isSelfPickUp"))) ? yes : no);
        orderCfgFx.setIsReturnReceipt("y".equalsIgnoreCase(CommonUtil.toString(items.get("isReturnReceipt"))) ? yes : no);
        int isTimingDelivery = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isTimingDelivery"))) ? yes : no;
        orderCfgFx.setIsTimingDelivery(isTimingDelivery);
        // When timed delivery is off, date and time are set to empty strings rather than left
        // null.
        if (isTimingDelivery == yes) {
            orderCfgFx.setDeliveryDate(CommonUtil.toString(items.get("deliveryDate")));
            orderCfgFx.setDeliveryTime(CommonUtil.toString(items.get("deliveryTime")));
        } else {
            orderCfgFx.setDeliveryDate("");
            orderCfgFx.setDeliveryTime("");
        }
        int isEleAcceptance = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isEleAcceptance"))) ? yes : no;
        orderCfgFx.setIsEleAcceptance(isEleAcceptance);
        int isPolicy = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isPolicy"))) ? yes : no;
        orderCfgFx.setIsPolicy(isPolicy);
        int isPhoto = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isPhotoVerification"))) ? yes : no;
        orderCfgFx.setIsPhotoVerification(isPhoto);
        int isFresh = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isFresh"))) ? yes : no;
        orderCfgFx.setIsFresh(isFresh);
        int isFragile = "y".equalsIgnoreCase(CommonUtil.toString(items.get("isFragile"))) ? yes : no;
        orderCfgFx.setIsFragile(isFragile);
        orderCfgFx.setEmployee(CommonUtil.toString(items.get("employee")));
        orderCfgFx.setSenderSign(CommonUtil.toString(items.get("senderSign")));
        orderCfgFx.setSendTime(CommonUtil.toString(items.get("sendTime")));
        orderCfgFx.setIsSendMSG("y".equalsIgnoreCase(CommonUtil.toString(items.get("isSendMSG"))) ? yes : no);
        orderCfgFx.setSenderRemark(CommonUtil.toString(items.get("senderRemark")));
        orderCfgFx.setCargoLength(CommonUtil.toString(items.get("cargoLength")));
        orderCfgFx.setCargoWidth(CommonUtil.toString(items.get("cargoWidth")));
        orderCfgFx.setCargoHeight(CommonUtil.toString(items.get("cargoHeight")));
        orderCfgFx.setCustField1(CommonUtil.toString(items.get("custField1")));
        orderCfgFx.setCustField2(CommonUtil.toString(items.get("custField2")));
        orderCfgFx.setCustField3(CommonUtil.toString(items.get("custField3")));
        orderCfgFx.setBagging(CommonUtil.toString(items.get("bagging")));
        orderCfgFx.setIsBill("y".equalsIgnoreCase(CommonUtil.toString(items.get("isBill"))) ? yes : no);
        orderCfgFx.setIsHairyCrab("y".equalsIgnoreCase(CommonUtil.toString(items.get("isHairyCrab"))) ? yes : no);
        return orderCfgFx;
    }

    /**
     * Fills the J-side city, province and address from the given address, using the address
     * object's toString form as the address text.
     */
    public void setOrderReceiverDefaultData(AddressInfoFx defaddres, OrderCfgFx orderCfgFx) {
        orderCfgFx.setJCity(defaddres.getCityName());
        orderCfgFx.setJProvince(defaddres.getProvinceName());
        orderCfgFx.setJAddress(defaddres.toString());
        // Falls back to the customer's send-side phone, company and name only when phone, company
        // and name are all empty. If any one is set, all three are copied from the address, empty
        // ones included.
        if (CommonUtil.isEmpty(defaddres.getPhone()) && CommonUtil.isEmpty(defaddres.getCompany())
                && CommonUtil.isEmpty(defaddres.getPecitientName())) {
            orderCfgFx.setJTel(UserContent.getInstance().getCustomer().getSendCustPhone());
            orderCfgFx.setJCompany(UserContent.getInstance().getCustomer().getSendCustComp());
            orderCfgFx.setJContact(UserContent.getInstance().getCustomer().getSendCustName());
        } else {
            orderCfgFx.setJTel(defaddres.getPhone());
            orderCfgFx.setJCompany(defaddres.getCompany());
            orderCfgFx.setJContact(defaddres.getPecitientName());
        }
    }

    /**
     * Builds the grouping key. Under the client-code rule it is only the trimmed custom field 1.
     * Otherwise it is receiver contact, tel, address, pay method and express type joined by {$},
     * plus the third-party customer code for third-party payment. Example: contact "c", tel "t",
     * address "a", pay method 1, express type 2 give "c{$}t{$}a{$}1{$}2". Rows with equal keys
     * merge into one order.
     */
    private String createMergeKey(OrderCfgFx order) {
        StringBuffer sb = new StringBuffer();
        if (isMergeOrderByClientCode()) {
            sb.append(CommonUtil.trimObjectNotNull(order.getCustField1()));
        } else {
            sb.append(CommonUtil.trimObjectNotNull(order.getDContact()));
            sb.append(this.split_megre).append(CommonUtil.trimObjectNotNull(order.getDTel()));
            sb.append(this.split_megre).append(CommonUtil.trimObjectNotNull(order.getDAddress()));
            Integer payMthod = order.getPayMethod();
            sb.append(this.split_megre).append(CommonUtil.toString(payMthod));
            sb.append(this.split_megre).append(CommonUtil.toString(order.getExpressType()));
            if (OrderUtil.isThirdPay(payMthod)) {
                sb.append(this.split_megre).append(CommonUtil.trimObjectNotNull(order.getThirdPayCustCode()));
            }
        }
        return sb.toString();
    }

    /**
     * Clears the id, stamps the current user id, and sets express type and pay method to 1 when
     * they are null or 0.
     */
    private void setDefault(Order order) {
        order.setId(null);
        order.setUserid(UserUtil.getUserId());
        if (order.getExpressType() == null || order.getExpressType().intValue() == 0) {
            ExpressTypeCache.getInstance();
            order.setExpressType(Integer.valueOf("1"));
        }
        // Always 1 here; createMergeOrder raises it on the main order of a multi-row group.
        order.setParcelQuantity(Integer.valueOf(1));
        if (CommonUtil.isEmpty(order.getCargoCount())) {
            order.setCargoCount("1");
        }
        if (order.getPayMethod() == null || order.getPayMethod().intValue() == 0) {
            ExpressTypeCache.getInstance();
            order.setPayMethod(1);
        }
        // Falls back to the mobile number when no receiver tel is set.
        if (CommonUtil.isEmpty(order.getDTel())) {
            order.setDTel(order.getDMobile());
        }
    }

    /**
     * Returns total unchanged when single is null or not a number; the exception is logged at info
     * level and not rethrown.
     */
    private BigDecimal addBigDecimal(BigDecimal total, String single) {
        try {
            total = total.add(new BigDecimal(single));
        } catch (Exception e) {
            logger.info(e, "addBigDecimal error");
        }

        return total;
    }

    /**
     * Read from UserContent on every call, so each step uses the value current at that moment;
     * only the string "2" selects merging by custom field 1.
     */
    private boolean isMergeOrderByClientCode() {
        return "2".equals(UserContent.getInstance().getOrderMergeRule());
    }

    /**
     * @Description 复制订单默认信息
     */
    public void copyOrderDefaultProperties(ClientOrderDefault orderDefault, OrderCfgFx orderCfgFx) {
        // A missing default pay method or express type becomes 1. The parcel quantity is copied
        // only when set. Cargo, cargo count and remark are copied as they are, nulls included.
        try {
            orderCfgFx.setCustCode(UserContent.getInstance().getUser().getCustCode());

            Integer payMethod = orderDefault.getPayMethod() == null ? 1 : orderDefault.getPayMethod();
            orderCfgFx.setPayMethod(payMethod);
            if (OrderUtil.isThirdPay(payMethod)) {
                orderCfgFx.setThirdPayCustCode(orderDefault.getThirdPayCustCode());
            }

            Integer expressType = orderDefault.getExpressType() == null ? 1 : orderDefault.getExpressType();
            orderCfgFx.setExpressType(expressType);

            Integer quantity = orderDefault.getParcelQuantity();
            if (quantity != null) {
                orderCfgFx.setParcelQuantity(quantity);
            }

            orderCfgFx.setCargo(orderDefault.getCargo());
            orderCfgFx.setCargoCount(orderDefault.getCargoCount());
            orderCfgFx.setSenderRemark(orderDefault.getSenderRemark());
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving the fields set before the failure in
            // place.
            logger.error(e, "copyProperties error.");
        }
    }
}
