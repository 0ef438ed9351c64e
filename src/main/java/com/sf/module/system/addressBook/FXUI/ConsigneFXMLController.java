/*
 * Consignee address list with a keyword box above a table. The table reads the user context's
 * consignee list through a filtered view, so changes made to that list, such as a reload through
 * AddressUtil, appear without rebuilding the table. createView builds the columns and wires the
 * box so each text change reapplies the filter; reloadData refreshes the underlying list from the
 * backend.
 */
package com.sf.module.system.addressBook.FXUI;

import com.sf.common.domain.AddressInfoFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.module.system.util.AddressUtil;

import javafx.collections.transformation.FilteredList;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * 收件人地址簿：按关键字筛选的收件地址列表（地址来自用户上下文，reloadData 向后台重新读取）
 */
public class ConsigneFXMLController {

    private static final Logger logger = LoggerFactory.getLogger(ConsigneFXMLController.class);

    private final TextField filterTxt = new TextField();

    /**
     * Wraps the context list once at construction; until the first keyword change no predicate is
     * set, so every row shows.
     */
    private final FilteredList<AddressInfoFx> data = new FilteredList<>(UserContent.getInstance().getConsigneeAddress());

    private final TableView<AddressInfoFx> table = new TableView<>(data);

    /** 收件人列表界面：关键字框 + 地址表 */
    public Parent createView() {
        // Each pair is the header text and the AddressInfoFx property that PropertyValueFactory
        // reads; a name that matches no property or getter leaves that column empty.
        String[][] cols = {{"公司", "company"}, {"联系人", "pecitientName"}, {"电话", "phone"}, {"手机", "mobile"}, {"地址", "address"}};
        for (String[] c : cols) {
            TableColumn<AddressInfoFx, String> col = new TableColumn<>(c[0]);
            col.setCellValueFactory(new PropertyValueFactory<>(c[1]));
            col.setPrefWidth("address".equals(c[1]) ? 360 : 120);
            table.getColumns().add(col);
        }
        filterTxt.textProperty().addListener((o, a, b) -> updateFilteredData());
        BorderPane root = new BorderPane(table);
        root.setTop(new HBox(8, new Label("关键字"), filterTxt));
        return root;
    }

    /** 向后台重新读取地址簿 */
    public void reloadData() {
        try {
            AddressUtil.loadAddressBook();
        } catch (Exception e) {
            // A failed reload is only logged; the table keeps whatever the list already held.
            logger.error(e, "reload address book error");
        }
    }

    /** 按关键字（公司、联系人、电话、手机、地址中出现）筛选列表 */
    public void updateFilteredData() {
        String key = CommonUtil.toString(filterTxt.getText()).trim();
        // The fields are joined into one string before the contains check, so an empty key shows
        // every row and a key can match across field boundaries, e.g. company "AB" followed by
        // contact "CD" matches "BC".
        data.setPredicate(a -> key.isEmpty() || (a.getCompany() + a.getPecitientName() + a.getPhone() + a.getMobile()
                + a.getAddress()).contains(key));
    }
}
