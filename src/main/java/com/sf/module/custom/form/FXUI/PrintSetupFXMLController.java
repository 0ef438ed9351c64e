/*
 * Drives the print settings screen: it builds toggle-button choices for the waybill template and
 * for printers, restores each saved choice from the user cache config, and writes every later
 * change back to that cache and to the shared print config held by UserContent. initialize runs in
 * a fixed order: template names are localized first, then the template grid is built, then the
 * printer grids, then overseas and domestic users take separate branches that remove or hide
 * panes. The xmlGroup field and the logo flag in the print config are shared state: decorateXML
 * reads both, so a logo change also re-saves the template name.
 */
package com.sf.module.custom.form.FXUI;

import com.sf.framework.core.content.UserContent;
import com.sf.framework.log.Logger;
import com.sf.framework.log.LoggerFactory;
import com.sf.framework.util.lang.CommonUtil;
import com.sf.framework.util.system.SystemToolkit;
import com.sf.framework.util.ui.FXUtil;

import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

import javax.print.PrintService;

/**
 * 打印机跟打印格式设置
 *
 */
public class PrintSetupFXMLController implements Initializable {

	private static final Logger logger = LoggerFactory.getLogger(PrintSetupFXMLController.class);
	
	/**
	 * Printer buttons use this icon as their picture; updateSelectedUI lays yesSymbol over the
	 * preview of whichever button is selected.
	 */
	Image printerIcon = FXUtil.getGobalFXImage("printer_ico.png");
	Image yesSymbol = FXUtil.getGobalFXImage("yesSymbol.png");

	// 是否打印客户保密信息
	@FXML
	private RadioButton printShield_N;
	@FXML
	private RadioButton printShield_Y;
	
	@FXML
	private HBox printerXMLGrid;
	
	// 默认是否打印客户保密信息（true 为默认,当保密信息为null的时候）
	@FXML
	private ToggleGroup isPrintShieldGroup;

	@FXML
	private HBox printerGrid; // 打印机列表

	@FXML
	private HBox billPrinterGrid; // 账单打印机列表
	
	@FXML
	private HBox printerShieldInfoGrid;	//是否打印保密信息
	
	@FXML
	private TitledPane printerShieldInfoTitledPane;	//内网是否打印保密信息
	@FXML
	private TitledPane foreignPrinterShieldInfoTitledPane;	//外网是否打印保密信息
	@FXML
	private TitledPane billPrinterPane;	//账单信息打印机列表

	@FXML
	private ToggleGroup isLogoPrintGroup;
	
	@FXML
	private ToggleGroup isForeignLogoPrintGroup;

	// 运单信息1、2的选择
	@FXML
	private RadioButton logo_Y1;
	@FXML
	private RadioButton logo_N1;
	@FXML
	private RadioButton logoForeign_Y1;
	@FXML
	private RadioButton logoForeign_N1;

	@FXML  
    private Label printSettingsLable;
	
	@FXML
	private RadioButton bak_A4_Y, bak_A4_N;
	@FXML
	private ToggleGroup isA4BakGroup;

	/**
	 * Created in initPrinterXML and read by saveXML and isPrint2015; initialize builds it before
	 * initPrintLogoSetting can trigger savePrintLogoSetting, which calls saveXML on it.
	 */
	private ToggleGroup xmlGroup;

	/**
	 * initLanauage must run before initPrinterXML, because the template buttons copy getName()
	 * when they are built and are not relabelled afterwards.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		initLanauage();
		initPrinterXML();
		initPrinter(); // 初始化打印机
		/**
		 * 海外版本需要把账单信息打印机列表显示出来。
		 */
		if (!UserContent.getInstance().isOverseaUser()) {
			// 非海外版本隐藏账单信息打印机列表
			FXUtil.removeByParent(billPrinterPane);
			// Domestic branch: the shield, logo, A4 backup and custom-print settings exist only
			// here, and the overseas shield pane is hidden.
			initPrintShield();
			initPrintLogoSetting();
			initA4BakSetting();
			initCustomPrint();
			foreignPrinterShieldInfoTitledPane.setVisible(false);
		} else {
			// Overseas branch uses its own logo cache key but the same print config flag as the
			// domestic one.
			initForeignPrintLogoSetting();
			printerShieldInfoTitledPane.setVisible(false);
		}
	}
	
	/**
	 * Re-reads the two foreign template names from the message resources on every initialize; the
	 * enum is shared, so the new names are seen everywhere getName is used.
	 */
	private void initLanauage() {
		PrintTemplate.FOREIGN_V201508.setName(SystemToolkit.getPluginJarMessage("framework", "A0367"));
		PrintTemplate.FOREIGN_A4_V201508.setName(SystemToolkit.getPluginJarMessage("framework", "A0368"));
	}
	/**
	 * Starts on N and switches to Y only when the cache holds exactly "Y", so a missing, empty or
	 * other value leaves N. The listener is added after the initial selection, so restoring the
	 * value does not write it back.
	 */
	private void initA4BakSetting() {
		isA4BakGroup.selectToggle(bak_A4_N);
	    String isBak = SystemToolkit.getUserCacheConfig("is_a4_bak");
	    if (CommonUtil.isNotEmpty(isBak)) {
	    	if ("Y".equals(isBak)) {
	    		isA4BakGroup.selectToggle(bak_A4_Y);
	    	}
	    }
	    //保存每次A4备单选中值
	    UserContent.getInstance().getPrintConfig().setPrintA4Bak(bak_A4_Y.isSelected());
	    isA4BakGroup.selectedToggleProperty().addListener((ob, o, n) -> {
	    	 savePrintA4BakSetting(n);
	    });
	}
	/**
	 * If n is null, equals returns false, so a cleared selection is stored as "N" and the print
	 * config flag becomes false.
	 */
	private void savePrintA4BakSetting(Toggle n) {
		try {
			boolean yes = bak_A4_Y.equals(n);
			SystemToolkit.putUserCacheConfig("is_a4_bak", yes ? "Y" : "N");
			UserContent.getInstance().getPrintConfig().setPrintA4Bak(yes);
		} catch ( Exception e ) {
			logger.error(e, "savePrintA4BakSetting err");
		}
	}
	/**
	 * 运单信息打印条码，LOGO是否指定默认值
	 */
	private void initPrintLogoSetting() {
		// Same restore pattern as the A4 backup: the default is N, and only a cached "Y" selects
		// logo_Y1. The print config is then set from the button state, so it agrees with the
		// screen even when nothing was cached.
		isLogoPrintGroup.selectToggle(logo_N1);
		String isPrintLogo = SystemToolkit.getUserCacheConfig("is_print_logo_tel");
		if (CommonUtil.isNotEmpty(isPrintLogo)) {
			if ("Y".equals(isPrintLogo)) {
				isLogoPrintGroup.selectToggle(logo_Y1);
			}
		}
		UserContent.getInstance().getPrintConfig().setPrintLogoAndTel(logo_Y1.isSelected());
		// 监听事件
		isLogoPrintGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			savePrintLogoSetting(n);
		});
	}

	
	/**
	 * 外网运单信息打印条码，LOGO是否指定默认值
	 */
	private void initForeignPrintLogoSetting() {
		// Overseas counterpart of the logo setting, stored under "is_print_logo". It writes the
		// same setPrintLogoAndTel flag as the domestic setting.
		isForeignLogoPrintGroup.selectToggle(logoForeign_N1);
		String isPrintLogo = SystemToolkit.getUserCacheConfig("is_print_logo");
		if (CommonUtil.isNotEmpty(isPrintLogo)) {
			if ("Y".equals(isPrintLogo)) {
				isForeignLogoPrintGroup.selectToggle(logoForeign_Y1);
			}
		}
		UserContent.getInstance().getPrintConfig().setPrintLogoAndTel(logoForeign_Y1.isSelected());
		// 监听事件
		isForeignLogoPrintGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			saveForeignPrintLogoSetting(n);
		});
	}

	/**
	 * 保存是否打印LOGO信息的选中值
	 * @param n
	 */
	private void savePrintLogoSetting( Toggle n ) {
		try {
			boolean yes = logo_Y1.equals(n);
			SystemToolkit.putUserCacheConfig("is_print_logo_tel", yes ? "Y" : "N");
			UserContent.getInstance().getPrintConfig().setPrintLogoAndTel(yes);
			// Re-saves the selected template so that the stored name matches the new flag.
			// Example: with 100*150 selected and logo off,
			// "custom.printCfg_outer_Simple_V201504_Zabar_Two.xml" is stored as
			// "custom.printCfg_outer_Simple_V201504_Zabar_Two_NoLogo.xml".
			saveXML(xmlGroup.getSelectedToggle());
		} catch ( Exception e ) {
			logger.error(e, "savePrintLogoSetting err");
		}
	}
	
	/**
	 * 保存是否打印LOGO信息的选中值
	 * @param n
	 */
	private void saveForeignPrintLogoSetting( Toggle n ) {
		try {
			boolean yes = logoForeign_Y1.equals(n);
			SystemToolkit.putUserCacheConfig("is_print_logo", yes ? "Y" : "N");
			// The template name is not re-saved here, so a stored name changes only when a
			// template is picked again.
			UserContent.getInstance().getPrintConfig().setPrintLogoAndTel(yes);
		} catch ( Exception e ) {
			logger.error(e, "savePrintLogoSetting err");
		}
	}

	/**
	 * 获取图片
	 * @param imgPath
	 *            图片地址
	 */
	private static Image getGobalFXImage( String imgPath ) {
		// Resolves the image through the plugin's resource URL; the enum constants call this while
		// they are being built, so a path that does not resolve fails when the enum is first used.
		URL imageUrl = SystemToolkit.getPluginImageURL(imgPath);
		return new Image(imageUrl.toString());
	}
	
	/**
	 * True only when the selected template's XML is one of five names: the 100*150 and 100*210
	 * templates and the three routing-label templates. It is false when nothing is selected.
	 * decorateXML adds the no-logo suffix only for these five.
	 */
	private boolean isPrint2015() {
		Toggle selectedToggle = xmlGroup.getSelectedToggle(); 
		if (null != selectedToggle) {
			String selectedXML = CommonUtil.toString(selectedToggle.getUserData());
			return "custom.printCfg_outer_Simple_V201504_Zabar_Two.xml".equals(selectedXML) ||
					"custom.printCfg_outer_Simple_V201504_Zabar_Three.xml".equals(selectedXML) ||
					"custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ.xml".equals(selectedXML) || 
					"custom.printCfg_outer_Simple_V2015_150_Zabar_RYBQ.xml".equals(selectedXML) || 
					"custom.printCfg_outer_Simple_V2015_210_Zabar_RYBQ.xml".equals(selectedXML);
		}
		return false;
	}
	
	private boolean isPrint2015_130RYBQ() {
		Toggle selectedToggle = xmlGroup.getSelectedToggle(); 
		if (null != selectedToggle) {
			String selectedXML = CommonUtil.toString(selectedToggle.getUserData());
			return "custom.printCfg_outer_Simple_V2015_130_01_Zabar_RYBQ.xml".equals(selectedXML) || 
				"custom.printCfg_outer_Simple_V2015_130_02_Zabar_RYBQ.xml".equals(selectedXML);
		}
		return false;
	}
	
	/**
	 * Adds the no-logo suffix only when a five-name template is selected, logo printing is off and
	 * the name ends in ".xml". The final ".xml" is cut at lastIndexOf, so "a.xml" becomes
	 * "a_NoLogo.xml".
	 */
	private String decorateXML( String xml ) {
		boolean printLogoAndTel = UserContent.getInstance().getPrintConfig().isPrintLogoAndTel();
		if (isPrint2015() && !printLogoAndTel && xml.endsWith(".xml")) {
			String prefix = xml.substring(0, xml.lastIndexOf(".xml")), suffix = "_NoLogo.xml";
			xml = prefix + suffix;
		}
		return xml;
	}
	
	/**
	 * Reverses decorateXML: "a_NoLogo.xml" becomes "a.xml", and other names are returned
	 * unchanged. This lets a stored name match a template's getXml() when the screen loads.
	 */
	private String undecorateXML( String xml ) {
		if (xml.endsWith("_NoLogo.xml")) {
			String prefix = xml.substring(0, xml.lastIndexOf("_NoLogo.xml")), suffix = ".xml";
			xml = prefix + suffix;
		}
		return xml;
	}
	
	/**
	 * 初始化送货地址隐私信息打印选项
	 */
	private void initPrintShield() {
		// 按钮对应的值
		printShield_Y.setUserData("Y");
		printShield_N.setUserData("N");
		//是否有设置保密信息
		boolean isSetConfig = UserContent.getInstance().getShieldInfoPrintConfig().isSetConfig();
		
		// Without a configured default the grid is hidden and also detached from its parent, so it
		// takes no layout space.
		printerShieldInfoGrid.setVisible(isSetConfig);
		if (!isSetConfig) {
			//没有设置过默认配置，界面不显示
			FXUtil.removeByParent(printerShieldInfoGrid);
		}
		if (isSetConfig) {
			// A cached "Y" selects Y and any other non-empty value selects N. With nothing cached,
			// Y is selected and "Y" is written at once, so the default is stored before the user
			// touches the control.
			String isPrintShield = SystemToolkit.getUserCacheConfig("is_print_shield");
			if (CommonUtil.isNotEmpty(isPrintShield)) {
				if ("Y".equals(isPrintShield)) {
					printShield_Y.selectedProperty().set(true);
				} else {
					printShield_N.selectedProperty().set(true);
				}
			} else {
				printShield_Y.selectedProperty().set(true);
				// 保存默认值
				SystemToolkit.putUserCacheConfig("is_print_shield", "Y");
			}
		}
		
		
		// Stores the user data set above ("Y" or "N") of the newly selected button. The listener
		// is registered even when the grid was removed.
		isPrintShieldGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			// 保存默认值
			SystemToolkit.putUserCacheConfig("is_print_shield", n.getUserData().toString());
		});
	}

	/**
	 * 初始化运单格式
	 */
	private void initPrinterXML() {
		xmlGroup = new ToggleGroup();
		// The cached name may carry the no-logo suffix, so it is stripped before it is compared
		// with template XML names.
		String printerXMLName = undecorateXML(CommonUtil.toString(SystemToolkit.getUserCacheConfig("out_print_way")));
		PrintTemplate[] printTemplates = null;

		// The overseas check comes first, so an overseas user who is also a pilot customer gets
		// only the two foreign templates. Pilot customers get the seven templates that include
		// routing labels, and everyone else gets four.
		if (UserContent.getInstance().isOverseaUser()) {
			printTemplates = new PrintTemplate[] { PrintTemplate.FOREIGN_V201508, // 外网原单
													PrintTemplate.FOREIGN_A4_V201508
			};
	  } else if (UserContent.getInstance().isPilotcustomer()) {
			printTemplates = new PrintTemplate[] { PrintTemplate.A4, PrintTemplate.T100_136, PrintTemplate.T100_150, PrintTemplate.T100_210,
					PrintTemplate.T_RYBQ_V2015130, PrintTemplate.T_RYBQ_V2015150, PrintTemplate.T_RYBQ_V2015210
			};
		} else {
			printTemplates = new PrintTemplate[] { PrintTemplate.A4, PrintTemplate.T100_136, PrintTemplate.T100_150, PrintTemplate.T100_210
			};
		}

		// The show-all switch replaces the per-user list with every enum constant in declaration
		// order, all 14 of them, foreign templates included.
		if (showAllTemplate()) {// 开关配置为显示全部模板
			printTemplates = PrintTemplate.values();
		}
		for ( int i = 0; i < printTemplates.length; i++ ) {
			PrintTemplate printTemplate = printTemplates[i];
			ToggleButton toggleButton = new ToggleButton(printTemplate.getName());
			toggleButton.setUserData(printTemplate.getXml());
			toggleButton.setPrefSize(155.0, 250.0);
			ImageView preview = new ImageView(printTemplate.getImage());
			preview.setFitWidth(130.0);
			preview.setFitHeight(215.0);
			toggleButton.setGraphic(preview);
			toggleButton.setContentDisplay(ContentDisplay.TOP);
			toggleButton.getStyleClass().add("printer-toggle-button");
			printerXMLGrid.getChildren().add(toggleButton);
			xmlGroup.getToggles().add(toggleButton);
			 
			// Preselects the button whose XML equals the stored name; if none matches, no template
			// starts selected.
			if (printerXMLName.equals(printTemplate.getXml())) {
				xmlGroup.selectToggle(toggleButton);
				updateSelectedUI(toggleButton, true);
			}
		}

		// Clicking the selected button again clears the group, giving n as null; selecting o again
		// keeps one template always selected. That reselection fires the listener again with n =
		// o, which re-saves o. Its check mark is kept, because updateSelectedUI skips a graphic
		// that is already wrapped.
		xmlGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			if (null == n) {
				if (o != null) {
					xmlGroup.selectToggle(o);
				}
				return;
			}
			saveXML(n);
			if (n instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) n, true);
			}
			if (o instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) o, false);
			}
		});
	}
	
	private boolean showAllTemplate() {
		return UserContent.getInstance().getPrintConfig().isShowAllPrintTemplate();
	}

	/**
	 * A null toggle writes nothing, so the last stored template survives a cleared selection.
	 */
	private void saveXML(Toggle n) {
		if (null != n) {
			String printerXMLName = decorateXML(CommonUtil.toString(n.getUserData()));
			SystemToolkit.putUserCacheConfig("out_print_way", printerXMLName);
		}
	}
	
	/**
	 * Selecting wraps the preview in an AnchorPane together with a 25x25 check mark. Deselecting
	 * puts back child 0, the original preview. Each branch tests the current graphic type, so
	 * repeated calls neither wrap twice nor unwrap a plain image.
	 */
	private void updateSelectedUI( ToggleButton toggleButton, boolean selected ) {
		Node graphic = toggleButton.getGraphic();
		if (graphic instanceof ImageView && selected) {
			AnchorPane pane = new AnchorPane();
			ImageView imageView = (ImageView) graphic;
			ImageView yes = new ImageView(yesSymbol);
			yes.setFitHeight(25.0);
			yes.setFitWidth(25.0);
			pane.getChildren().addAll(imageView, yes);
			FXUtil.layoutAnchorPane(imageView);
			FXUtil.layoutAnchorPane(yes, 2.0, null, 2.0,null);
			toggleButton.setGraphic(pane);
		} else if (graphic instanceof AnchorPane && !selected) {
			AnchorPane pane = AnchorPane.class.cast(graphic);
			toggleButton.setGraphic(pane.getChildren().get(0));
		}
	}
	
	/**
	 * Each constant pairs a display name, the XML name that is stored under "out_print_way" and
	 * matched on load, and a preview image.
	 */
	enum PrintTemplate { 
		A4("A4运单格式", "custom.printCfg_outer_Simple_A4_V4.xml", getGobalFXImage("custom.A4_PrintPaper.png")),
		OCWV6("贴纸A4运单格式-2", "custom.printCfg_outer_Simple_A4_V6.xml", getGobalFXImage("custom.A4_PrintPaper_2013_09_02.png")),
		T100_136("100*136(二联)", "custom.printCfg_outer_Simple_V4_Zabar.xml", getGobalFXImage("custom.SimpleBillV4_show.png")),
		T2013_2("Zebra专用(二联2013)", "custom.printCfg_outer_Simple_V6_Zabar_Two.xml", getGobalFXImage("custom.SimpleBill_two_2013_09_02.png")),
		T2013_3("Zebra专用(三联2013)", "custom.printCfg_outer_Simple_V6_Zabar_Three.xml", getGobalFXImage("custom.SimpleBill_three_2013_09_02.png")),
		T2014_2("Zebra专用(二联2014)", "custom.printCfg_outer_Simple_V201407_Zabar_Two.xml",  getGobalFXImage("custom.SimpleBill_two_2014_07.png")),
		T2014_3("Zebra专用(三联2014)", "custom.printCfg_outer_Simple_V201407_Zabar_Three.xml",  getGobalFXImage("custom.SimpleBill_three_2014_07.png")),
		T100_150("100*150(二联)", "custom.printCfg_outer_Simple_V201504_Zabar_Two.xml", getGobalFXImage("custom.2015_2_preview.png")),
		T100_210("100*210(三联)", "custom.printCfg_outer_Simple_V201504_Zabar_Three.xml",  getGobalFXImage("custom.210_2015_01_preview.png")),
		T_RYBQ_V2015130("100*130(路由标签)", "custom.printCfg_outer_Simple_V2015_130_Zabar_RYBQ.xml", getGobalFXImage("custom.2015_130_RYBQ_show.png")),
		T_RYBQ_V2015150("100*150(路由标签)","custom.printCfg_outer_Simple_V2015_150_Zabar_RYBQ.xml", getGobalFXImage("custom.2015_150_RYBQ_show.png")),
		T_RYBQ_V2015210("100*210(路由标签)","custom.printCfg_outer_Simple_V2015_210_Zabar_RYBQ.xml", getGobalFXImage("custom.2015_210_RYBQ_show.png")),
		/**
		 * These names come from message resources when the enum is built, and initLanauage sets
		 * them again on every initialize.
		 */
		FOREIGN_V201508(SystemToolkit.getPluginJarMessage("framework", "A0367") , "custom.printCfg_outer_Simple_foreign_V201508.xml", getGobalFXImage("custom.foreign_V201508_preview.png")),  
		FOREIGN_A4_V201508(SystemToolkit.getPluginJarMessage("framework", "A0368"), "custom.printCfg_outer_Simple_foreign_A4_V201508.xml", getGobalFXImage("custom.foreign_A4_V201508.png"));
		
		private String xml;
		private String name;
		private Image image;

		PrintTemplate(String name, String xml, Image image) {
			this.xml = xml;
			this.name = name;
			this.image = image;
		}

		public String getXml() {
			return xml;
		}

		public String getName() {
			return name;
		}
		
		/**
		 * Names are mutable on shared constants, so a change is seen by every later reader of the
		 * enum.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public Image getImage() {
			return image;
		}

	}
	
	/**
	 * 初始化打印机
	 */
	private void initPrinter() {
		// 查找打印机服务
		PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
		// With no print services found, no printer buttons or listeners are created, and the
		// cached printer names are left as they are.
		if (lookupPrintServices != null && lookupPrintServices.length > 0) {
			initDefaultPrinter(lookupPrintServices); // 初始化打印机
			initIBSInvoiceDefaultPrinter(lookupPrintServices); // 初始化账单打印机
		}
	}

	/**
	 * 初始化默认打印机
	 */
	private void initDefaultPrinter(PrintService[] lookupPrintServices) {
		// One button is built per print service, with the service name as its user data. The
		// button whose name equals the cached "printer_server_name" starts selected.
		String printerServerName = SystemToolkit.getUserCacheConfig("printer_server_name");
		ToggleGroup toggleGroup = new ToggleGroup(); // 单选按钮组
		for ( int j = 0; j < lookupPrintServices.length; j++ ) {
			String name = lookupPrintServices[j].getName();
			ToggleButton toggleButton = new ToggleButton(name);
			toggleButton.setUserData(name);
			printerGrid.getChildren().add(toggleButton);
			toggleButton.setPrefSize(155.0, 250.0);
			toggleButton.setWrapText(true);
	    toggleGroup.getToggles().add(toggleButton);
	    ImageView icon = new ImageView(printerIcon);
			icon.setFitWidth(128.0);
			icon.setFitHeight(128.0);
	    toggleButton.setGraphic(icon);
	    toggleButton.setContentDisplay(ContentDisplay.TOP);
	    toggleButton.getStyleClass().add("printer-toggle-button");
			if (printerServerName != null && name.equals(printerServerName)) {
				// 打印机列表选中默认打印机
				toggleGroup.selectToggle(toggleButton);
				updateSelectedUI(toggleButton, true);
			}
		}
		// 添加事件监听：单选
		toggleGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			// Same reselect rule as the template group: a click that clears the group restores the
			// previous printer, so one always stays chosen.
			if (null == n) {
				if (o != null) {
					toggleGroup.selectToggle(o);
				}
				return;
			}
			String selectedPrinterName = CommonUtil.toString(n.getUserData());
			SystemToolkit.putUserCacheConfig("printer_server_name", selectedPrinterName);
			if (n instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) n, true);
			}
			if (o instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) o, false);
			}
		});
	}

	/**
	 * 初始化账单默认生成的打印机
	 */
	private void initIBSInvoiceDefaultPrinter(PrintService[] lookupPrintServices) {
		// The invoice printer list applies only to overseas users, matching initialize, which
		// removes this pane for everyone else. It is stored under its own key, separate from the
		// waybill printer.
		if (!UserContent.getInstance().isOverseaUser()) {
			return;
		}
		String printerServerName = SystemToolkit.getUserCacheConfig("ibs_invoice_printer_server_name");
		ToggleGroup toggleGroup = new ToggleGroup(); // 单选按钮组
		for ( int j = 0; j < lookupPrintServices.length; j++ ) {
			String name = lookupPrintServices[j].getName();
			ToggleButton toggleButton = new ToggleButton(name);
			toggleButton.setUserData(name);
			billPrinterGrid.getChildren().add(toggleButton);
			toggleButton.setPrefSize(155.0, 250.0);
			toggleButton.setWrapText(true);
	    toggleGroup.getToggles().add(toggleButton);
	    ImageView icon = new ImageView(printerIcon);
			icon.setFitWidth(128.0);
			icon.setFitHeight(128.0);
	    toggleButton.setGraphic(icon);
	    toggleButton.setContentDisplay(ContentDisplay.TOP);
	    toggleButton.getStyleClass().add("printer-toggle-button");
			if (printerServerName != null && name.equals(printerServerName)) {
				// 打印机列表选中默认打印机
				toggleGroup.selectToggle(toggleButton);
				updateSelectedUI(toggleButton, true);
			}
		}
		// 添加事件监听：单选
		toggleGroup.selectedToggleProperty().addListener((ob, o, n) -> {
			if (null == n) {
				if (o != null) {
					toggleGroup.selectToggle(o);
				}
				return;
			}
			String selectedPrinterName = CommonUtil.toString(n.getUserData());
			SystemToolkit.putUserCacheConfig("ibs_invoice_printer_server_name", selectedPrinterName);
			if (n instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) n, true);
			}
			if (o instanceof ToggleButton) {
				updateSelectedUI((ToggleButton) o, false);
			}
		});
	}	
	/**
	 * show部分鼠标事件触发器
	 */
	private void initCustomPrint() {
	  // 打印设置鼠标移动和移出事件效果
	  printSettingsLable.setOnMouseMoved((e) -> {
		  // Every mouse move over the label sets the hand cursor, blue text and underline to give
		  // it a link look.
		  printSettingsLable.setCursor(Cursor.HAND);
		  printSettingsLable.setStyle("-fx-text-fill:blue");
		  printSettingsLable.setUnderline(true);
	  });
	  // Leaving the label removes the underline and turns the text black; the cursor is not
	  // changed here.
	  printSettingsLable.setOnMouseExited((e) -> {
		  printSettingsLable.setUnderline(false);
		  printSettingsLable.setStyle("-fx-text-fill:black");
	  });
  }
	
	/**
	 * 自定义打印弹出框
	 * @param e
	 */
	@FXML
  private void showCustomPrintSettingsAct( MouseEvent e ) {
  	// Opens the custom print settings window with a fresh controller each time, titled from
  	// message "B0122" and loaded from "PrintSettingsFXML".
  	CustomPrintSettingsFXMLController controller = new CustomPrintSettingsFXMLController();
  	FXUtil.showWindow(SystemToolkit.getPluginMessage("B0122"),  "PrintSettingsFXML", controller, true);
  }
}
