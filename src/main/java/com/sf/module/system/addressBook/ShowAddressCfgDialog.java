/*
 * Modal picker that lists shipper or consignee addresses from the user context and writes the
 * choice back into an order form's combo box. Callers set the combo boxes and current addresses
 * through the setters, then call showShipperAddress or showConsigneeAddress. show refreshes the
 * address book, builds a table over the context list itself and preselects the current address.
 * When the window hides, it runs afterClose and then selects the picked row's index in the combo.
 */
package com.sf.module.system.addressBook;

import com.sf.common.domain.AddressInfoFx;
import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.uishell.fx.extend.StageCallback;
import com.sf.framework.util.ui.FXUtil;
import com.sf.framework.util.ui.combobox.ClientComboBox;
import com.sf.module.system.util.AddressUtil;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * 选择地址对话框：列出地址簿中的寄件或收件地址，选中的地址填回订单界面的地址下拉框
 */
public class ShowAddressCfgDialog {

    private static final Logger logger = LoggerFactory.getLogger(ShowAddressCfgDialog.class);

    private final Node owner;

    /** 对话框关闭后（先于回填）执行，如重新加载下拉框 */
    private final Runnable afterClose;

    /**
     * The d-fields serve the consignee picker and the j-fields the shipper picker; a combo left
     * null means nothing is written back.
     */
    private ClientComboBox<AddressInfoFx> dAddressTxt;
    private ClientComboBox<AddressInfoFx> jAddressTxt;
    private AddressInfoFx olddAddressInfo;
    private AddressInfoFx oldjAddressInfo;

    public ShowAddressCfgDialog(Node owner, Runnable afterClose) {
        this.owner = owner;
        this.afterClose = afterClose;
    }

    public void setdAddressTxt(ClientComboBox<AddressInfoFx> dAddressTxt) {
        this.dAddressTxt = dAddressTxt;
    }

    public void setjAddressTxt(ClientComboBox<AddressInfoFx> jAddressTxt) {
        this.jAddressTxt = jAddressTxt;
    }

    public void setOlddAddressInfo(AddressInfoFx olddAddressInfo) {
        this.olddAddressInfo = olddAddressInfo;
    }

    public void setOldjAddressInfo(AddressInfoFx oldjAddressInfo) {
        this.oldjAddressInfo = oldjAddressInfo;
    }

    public void showConsigneeAddress() {
        show("选择收件地址", UserContent.getInstance().getConsigneeAddress(), dAddressTxt, olddAddressInfo);
    }

    public void showShipperAddress() {
        show("选择寄件地址", UserContent.getInstance().getShipperAddress(), jAddressTxt, oldjAddressInfo);
    }

    /**
     * 模态显示地址列表（先向后台刷新地址簿），当前地址预先选中；双击或“确定”选用。关闭后执行回调，
     * 再在下拉框中选中同位置的地址（下拉框的选择事件随之填写公司、联系人、电话）。
     */
    private void show(String title, ObservableList<AddressInfoFx> source, ClientComboBox<AddressInfoFx> combo, AddressInfoFx old) {
        try {
            // A failed refresh is logged and the table shows the list as it stood.
            AddressUtil.loadAddressBook();
        } catch (Exception e) {
            logger.error(e, "load address book error");
        }
        TableView<AddressInfoFx> table = new TableView<>(source);
        String[][] cols = {{"公司", "company"}, {"联系人", "pecitientName"}, {"电话", "phone"}, {"手机", "mobile"}, {"地址", "address"}};
        for (String[] c : cols) {
            TableColumn<AddressInfoFx, String> col = new TableColumn<>(c[0]);
            col.setCellValueFactory(new PropertyValueFactory<>(c[1]));
            col.setPrefWidth("address".equals(c[1]) ? 300 : 100);
            table.getColumns().add(col);
        }
        // Every matching row is selected in turn, so in the table's default single-selection mode
        // the last match stays selected. The address goes through String.valueOf on one side only,
        // so an old address of null matches nothing, while null contact names on both sides match
        // as "null".
        for (AddressInfoFx a : source) {
            if (old != null && a != null && String.valueOf(a.getAddress()).equals(old.getAddress())
                    && String.valueOf(a.getPecitientName()).equals(String.valueOf(old.getPecitientName()))) {
                table.getSelectionModel().select(a);
            }
        }
        // One-slot array so the button handler can pass the choice to the hide callback; it stays
        // null on cancel or when OK is pressed with nothing selected.
        AddressInfoFx[] picked = new AddressInfoFx[1];
        Button ok = new Button("确定");
        Button cancel = new Button("取消");
        ok.setOnAction(e -> {
            picked[0] = table.getSelectionModel().getSelectedItem();
            FXUtil.closeWindow(ok);
        });
        cancel.setOnAction(e -> FXUtil.closeWindow(cancel));
        table.setOnMouseClicked(e -> {
            // A double-click takes the OK path only when a row is selected.
            if (e.getClickCount() == 2 && table.getSelectionModel().getSelectedItem() != null) {
                ok.fire();
            }
        });
        HBox buttons = new HBox(10, ok, cancel);
        buttons.setAlignment(Pos.CENTER);
        buttons.setPadding(new Insets(10));
        BorderPane root = new BorderPane(table);
        root.setBottom(buttons);
        FXUtil.showWindow(title, root, true, FXUtil.getWindow(owner), new StageCallback() {
            @Override
            public void shown(Stage stage) {
            }

            @Override
            public void beforeHide(Stage stage) {
                // afterClose runs first so that, if it reloads the combo, the index below points
                // into the refreshed items.
                if (afterClose != null) {
                    afterClose.run();
                }
                // The index is the first position indexOf finds in the source list, so the combo
                // must list the same addresses in the same order. Example: picking the third row
                // gives i = 2, which is selected only if the combo holds at least three items.
                int i = picked[0] == null ? -1 : source.indexOf(picked[0]);
                if (combo != null && i >= 0 && i < combo.getItems().size()) {
                    combo.getSelectionModel().select(i);
                }
            }
        });
    }
}
