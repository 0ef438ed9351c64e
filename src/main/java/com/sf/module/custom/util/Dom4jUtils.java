/*
 * Turns XML text into lists of FotileBatch and FotileOrder beans. Both public methods parse
 * through parseXml and walk the direct children of the root that have a given element name. Each
 * child's trimmed text passes through CommonUtil.trimAllNull into a new bean, and document order
 * is kept. Batches also get a date reformatted by one shared SimpleDateFormat and some fixed
 * default fields; order lines are copied field by field. main runs getFotileBeanList on a fixed
 * sample and prints the result.
 */
package com.sf.module.custom.util;

import com.sf.common.domain.FotileBatch;
import com.sf.common.domain.FotileOrder;
import com.sf.framework.util.lang.CommonUtil;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Dom4jUtils {

	/**
	 * One instance serves every getFotileBeanList call; the same pattern parses the leading date
	 * and then formats it back.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static void main(String[] args) {
		String result = "<NewDataSet><batch><batchno>160315009"
				+ "</batchno><createdon>2016-03-15T08:52"
				+ ":42+08:00</createdon>"
				+ "<orderlineNum>28</orderlineNum>"
				+ "<createdbyname>张三 "
				+ "</createdbyname></batch>"
				+ "<batch><batchno>160315175</batchno>"
				+ "<createdon>2016-03-15T16:49"
				+ ":33+08:00</createdon><orderlineNum>1"
				+ "</orderlineNum><createdbyname>李四"
				+ "</createdbyname></batch>"
				+ "</NewDataSet>";
		try {
			// The sample has two batch elements, both with a batchno, so the printed list holds
			// two beans, each carrying the business type passed here.
			List<FotileBatch> list = getFotileBeanList(result,"电商特");
			System.out.println(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Parses the text with external entities and external DTDs disabled
	private static Document parseXml(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Reading from a StringReader parses text that is already decoded, so an encoding named in
		// the XML declaration does not change how characters are read.
		return reader.read(new StringReader(xml));
	}

	/**
	 * Builds one FotileBatch per batch child of the root, skipping any whose trimmed batchno is
	 * empty. Any error stops the loop and reaches the caller as the exception.
	 */
	public static List<FotileBatch> getFotileBeanList(String xml,String businessType) throws Exception {
		List<FotileBatch> list = new ArrayList<FotileBatch>();
		FotileBatch fb = null;
		try {
			Document doc = parseXml(xml);
			Element rootElt = doc.getRootElement();
			// Prints the root element name to standard output on each call.
			System.out.println("根节点：" + rootElt.getName());
			// Only direct children named batch are visited; a root with none gives an empty list.
			Iterator<Element> iter = rootElt.elementIterator("batch");
			while (iter.hasNext()) {
				Element recordEle = iter.next();
				// elementTextTrim gives null when there is no batchno child, and that result goes
				// through trimAllNull before the emptiness test.
				String batchNO = CommonUtil.trimAllNull(recordEle
						.elementTextTrim("batchno"));
				if(CommonUtil.isNotEmpty(batchNO)){
					fb = new FotileBatch();
					fb.setBatchNo(batchNO);
					String createdon = CommonUtil.trimAllNull(recordEle.elementTextTrim("createdon"));
					// parse reads only the leading yyyy-MM-dd part and ignores the rest, so
					// "2016-03-15T08:52:42+08:00" becomes "2016-03-15". A createdon that does not
					// start with a date throws here, and the caller gets that exception.
					fb.setCreateTime(dateFormat.format(dateFormat.parse(createdon)));
					// orderlineNum is stored as text, not converted to a number, so a non-numeric
					// value passes through unchanged.
					fb.setOrderlineNum(CommonUtil.trimAllNull(recordEle.elementTextTrim("orderlineNum")));
					fb.setCreatedByName(CommonUtil.trimAllNull(recordEle.elementTextTrim("createdbyname")));
					// Each new batch starts with this fixed status, zero downloaded orders and the
					// caller's business type.
					fb.setOrderStatus("未下载");
					fb.setDownOrderNum("0");
					fb.setBusinessType(businessType);
					list.add(fb);
				}
			}
		} catch (Exception e) {
			// Rethrowing the same exception means any list built so far is discarded and the
			// caller sees the original error.
			throw e;
		}
		return list;

	}
	
	
	/**
	 * Builds one FotileOrder per orderline child of the root, without skipping blank ones. A
	 * missing child element gives whatever trimAllNull returns for null. An error ends the loop
	 * and reaches the caller as the exception.
	 */
	public static List<FotileOrder> getFotileOrderList(String xml) throws Exception {
		List<FotileOrder> list = new ArrayList<FotileOrder>();
		FotileOrder order = null;
		try {
			Document doc = parseXml(xml);
			Element rootElt = doc.getRootElement();
			System.out.println("根节点：" + rootElt.getName());
			// Only direct children named orderline are read, so order lines wrapped in another
			// element are not found.
			Iterator<Element> iter = rootElt.elementIterator("orderline");
			while (iter.hasNext()) {
				// A fresh bean per element keeps one order line's values from carrying into the
				// next.
				order = new FotileOrder();
				Element recordEle = iter.next();
				String no = CommonUtil.trimAllNull(recordEle.elementTextTrim("no"));
				order.setNo(no);
				String orderlineguid = CommonUtil.trimAllNull(recordEle.elementTextTrim("orderlineguid"));
				order.setOrderlineguid(orderlineguid);
				String orderno = CommonUtil.trimAllNull(recordEle.elementTextTrim("orderno"));
				order.setOrderno(orderno);
				String netname = CommonUtil.trimAllNull(recordEle.elementTextTrim("netname"));
				order.setName(netname);
				String name = CommonUtil.trimAllNull(recordEle.elementTextTrim("name"));
				order.setName(name);
				String phone = CommonUtil.trimAllNull(recordEle.elementTextTrim("phone"));
				order.setPhone(phone);
				String tel = CommonUtil.trimAllNull(recordEle.elementTextTrim("tel"));
				order.setTel(tel);
				String tel2 = CommonUtil.trimAllNull(recordEle.elementTextTrim("tel2"));
				order.setTel2(tel2);
				String itemno = CommonUtil.trimAllNull(recordEle.elementTextTrim("itemno"));
				order.setItemno(itemno);
				String itemname = CommonUtil.trimAllNull(recordEle.elementTextTrim("itemname"));
				order.setItemname(itemname);
				String province = CommonUtil.trimAllNull(recordEle.elementTextTrim("province"));
				order.setProvince(province);
				String city = CommonUtil.trimAllNull(recordEle.elementTextTrim("city"));
				order.setCity(city);
				String county = CommonUtil.trimAllNull(recordEle.elementTextTrim("county"));
				order.setCounty(county);
				String address = CommonUtil.trimAllNull(recordEle.elementTextTrim("address"));
				order.setAddress(address);
				String num = CommonUtil.trimAllNull(recordEle.elementTextTrim("num"));
				order.setNum(num);
				String shopname = CommonUtil.trimAllNull(recordEle.elementTextTrim("shopname"));
				order.setShopname(shopname);
				String companyname = CommonUtil.trimAllNull(recordEle.elementTextTrim("companyname"));
				order.setCompanyname(companyname);
				String chargetype = CommonUtil.trimAllNull(recordEle.elementTextTrim("chargetype"));
				order.setChargetype(chargetype);
				// Element names are matched case-sensitively, so PriceSales, InvoiceCourierNO and
				// DimProduct must appear with exactly this capitalisation or they are read as
				// missing.
				String priceSales = CommonUtil.trimAllNull(recordEle.elementTextTrim("PriceSales"));
				order.setPriceSales(priceSales);
				String groupno = CommonUtil.trimAllNull(recordEle.elementTextTrim("groupno"));
				order.setGroupno(groupno);
				String postid = CommonUtil.trimAllNull(recordEle.elementTextTrim("postid"));
				order.setPostid(postid);
				String transstatus = CommonUtil.trimAllNull(recordEle.elementTextTrim("transstatus"));
				order.setTransstatus(transstatus);
				String invoiceCourierNO = CommonUtil.trimAllNull(recordEle.elementTextTrim("InvoiceCourierNO"));
				order.setInvoiceCourierNO(invoiceCourierNO);
				String itype = CommonUtil.trimAllNull(recordEle.elementTextTrim("itype"));
				order.setItype(itype);
				String dimProduct = CommonUtil.trimAllNull(recordEle.elementTextTrim("DimProduct"));
				order.setDimProduct(dimProduct);
				String sendinfo = CommonUtil.trimAllNull(recordEle.elementTextTrim("sendinfo"));
				order.setSendinfo(sendinfo);
				// Beans are appended in the order the elements appear in the document.
				list.add(order);
			}
		} catch (Exception e) {
			throw e;
		}
		return list;

	}

}
