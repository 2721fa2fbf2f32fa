/*
 * Loads the supported languages from an XML file on external storage when the singleton is first
 * built, then tracks which one is current. setLanguage picks a language by match key and refills a
 * static text cache from LanguageDao. stringWithName reads UI text from that cache and loads it on
 * first use. Registered delegates hear of a change only when one language replaces another, not
 * when the first language is set.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager;

import android.content.Context;

import com.belronex.hmandlib.util.Common.HMStringUtils;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.FileUtil.HMFileUtils;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Language.LanguageDao;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 多语言处理管理类
 * 
 */
public class LanguageManager {

	/** 语言配置文件中的语言节点 **/
	private final static String XML_CONFIG_ELEMENT_LANGUAGE = "language";
	/** 语言配置文件中的语言的名称子节点 **/
	private final static String XML_CONFIG_ELEMENT_LANGUAGE_NAME = "name";
	/** 语言配置文件中的语言的缩写子节点 **/
	private final static String XML_CONFIG_ELEMENT_LANGUAGE_SHORNAME = "shortName";
	/** 语言配置文件中的语言额匹配值节点 **/
	private final static String XML_CONFIG_ELEMENT_LANGUAGE_MATCHKEY = "matchkey";
	/** 语言配置文件中的语言匹配值的值子节点 **/
	private final static String XML_CONFIG_ELEMENT_LANGUAGE_MATCHKEY_VALUE = "value";

	private static LanguageManager _languageManager = null;

	private Context _context = null;

	/**
	 * Static map from UI key to text for the current language; null means the next lookup reloads
	 * it.
	 */
	private static HashMap<String, String> _hmlanguage = null;

	/**
	 * 当前语言
	 */
	private LanguageEntity pCurrentLanguage;

	/**
	 * 语言变化监听列表
	 **/
	private ArrayList<LanguageDelegate> pArrayDelegates;

	/** 支持的语言列表 **/
	private ArrayList<LanguageEntity> pArrayLanguages;

	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(LanguageManager.class);

	private LanguageManager(Context context)
	{
		pArrayDelegates = new ArrayList<LanguageDelegate>();
		pArrayLanguages = new ArrayList<LanguageEntity>();
		_context = context;
		// The language list is filled only here, so this instance never rereads a config file that
		// changes later.
		initLanguageConfig();
	}

	public synchronized static LanguageManager getInstance(Context context)
	{
		if (_languageManager == null)
		{
			_languageManager = new LanguageManager(context);
		}
		return _languageManager;
	}
	
	/**
	 * 初始化语言配置文件内容
	 */
	private void initLanguageConfig()
	{
		InputStream inputStream = null;
		try
		{

			String sLanguageConfigFileName = _context.getResources().getString(R.string.PUBLIC_LANGUAGE_CONFIG_FILE_NAME);
			String sLanguageConfigFileFullPath = PublicUtil.getSDRootPath() + _context.getResources().getString(R.string.PUBLIC_SDCARD_APP_ROOT_PATH) + "/" + sLanguageConfigFileName;
			String outPutPath = PublicUtil.getSDRootPath() + _context.getResources().getString(R.string.PUBLIC_SDCARD_APP_ROOT_PATH);
			Boolean configExits = HMFileUtils.isExit(sLanguageConfigFileFullPath);
			// When the file is absent, the XmlConfig asset folder is copied into the app root, so
			// the path opened below exists.
			if (!configExits) {
				HMFileUtils.CopyAssetsToFile("XmlConfig", outPutPath, _context.getResources());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 配置文件位于外部存储，不解析外部实体
			factory.setExpandEntityReferences(false);
			// Some parsers reject these features; the exception is swallowed, and parsing goes on
			// with the default settings.
			try
			{
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e)
			{
				// 解析器不支持这些特性
			}
			DocumentBuilder builder = factory.newDocumentBuilder();

			inputStream = new FileInputStream(sLanguageConfigFileFullPath);

			Document dom = builder.parse(inputStream);

			// 获取根节点语言管理节点
			Element root = dom.getDocumentElement();

			// 获取所有语言节点
			NodeList nodeList = root
					.getElementsByTagName(XML_CONFIG_ELEMENT_LANGUAGE);

			// Every language element at any depth becomes one entity, even with none of the
			// expected children; such an entity keeps the defaults of a new LanguageEntity.
			for (int index = 0; index < nodeList.getLength(); index++)
			{

				// 定义语言实体对象
				LanguageEntity pLanguageEntity = new LanguageEntity();

				// 获取语言节点
				Node pNode = nodeList.item(index);

				// 获取语言子节点
				NodeList cNodes = pNode.getChildNodes();

				for (int i = 0; i < cNodes.getLength(); i++)
				{

					Node node = cNodes.item(i);

					// Text nodes, such as whitespace between tags, are skipped. Child names match
					// ignoring case, and a repeated child overwrites the earlier value.
					if (node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element cNode = (Element) node;

						// An empty element has no first child, so reading its value throws; the
						// catch below then ends parsing and keeps only the languages added before
						// it.
						if (XML_CONFIG_ELEMENT_LANGUAGE_NAME
								.equalsIgnoreCase(cNode.getNodeName()))
						{

							// 语言名称子节点
							String languageName = HMStringUtils
									.safeString(cNode.getFirstChild()
											.getNodeValue());
							pLanguageEntity.setName(languageName);
						} else if (XML_CONFIG_ELEMENT_LANGUAGE_MATCHKEY
								.equalsIgnoreCase(cNode.getNodeName()))
						{

							// 语言匹配值子节点

							NodeList matchKetList = cNode.getChildNodes();

							ArrayList<String> valueList = new ArrayList<String>();

							for (int j = 0; j < matchKetList.getLength(); j++)
							{

								Node valueNode = matchKetList.item(j);

								if (valueNode.getNodeType() == Node.ELEMENT_NODE)
								{

									Element vNode = (Element) valueNode;

									if (XML_CONFIG_ELEMENT_LANGUAGE_MATCHKEY_VALUE
											.equalsIgnoreCase(vNode
													.getNodeName()))
									{

										String value = HMStringUtils
												.safeString(vNode
														.getFirstChild()
														.getNodeValue());

										valueList.add(value);
									}
								}

							}

							// Values keep document order, so a matchkey holding values a and b
							// yields [a, b]; a matchkey with no value children yields an empty
							// array.
							String[] matchKeys = new String[valueList.size()];

							for (int k = 0; k < valueList.size(); k++)
							{

								matchKeys[k] = valueList.get(k);
							}

							pLanguageEntity.setArrayMatchKey(matchKeys);
						} else if (XML_CONFIG_ELEMENT_LANGUAGE_SHORNAME
								.equalsIgnoreCase(cNode.getNodeName()))
						{

							// 语言的缩写名称子节点
							String sShortName = HMStringUtils
									.safeString(cNode.getFirstChild()
											.getNodeValue());
							pLanguageEntity.setShortName(sShortName);
						}

					}
				}

				pArrayLanguages.add(pLanguageEntity);

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether parsing succeeded or failed; it is still null if the
			// file could not be opened.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载当前语言下数据
	 */
	private HashMap<String, String> loadCurrentLanguageData()
	{
		// A new DAO is built on each load, and pCurrentLanguage is passed as it is, null included,
		// before any language has been set.
		LanguageDao pLanguageDao = new LanguageDao(_context);

		return pLanguageDao.getAllUITitleWithLanguage(pCurrentLanguage);
	}

	/**
	 * 重置语言缓存
	 */
	private void resetLanguageCache()
	{
		// Clearing first means that if the load throws, the cache stays null and stringWithName
		// tries the load again.
		_hmlanguage = null;
		_hmlanguage = loadCurrentLanguageData();
	}

	/**
	 * 根据根据匹配值改变当前语言
	 */
	public void setLanguage(String matchKey)
	{
		// 如果语言没变,就不处理
		if (pCurrentLanguage != null)
		{

			// A key the current language already holds returns early, with no reload and no
			// notice; with keys {zh, zh_CN}, passing ZH_cn stops here.
			String[] matchKeys = pCurrentLanguage.getArrayMatchKey();
			for (int i = 0; i < matchKeys.length; i++)
			{

				if (matchKey.equalsIgnoreCase(matchKeys[i]))
				{
					return;
				}
			}

		}

		if (pArrayLanguages.size() > 0)
		{

			// Languages are searched in file order and the first one holding the key wins; a key
			// that no language holds leaves the state unchanged.
			for (LanguageEntity pLanguageEntity : pArrayLanguages)
			{

				String[] matchKeys = pLanguageEntity.getArrayMatchKey();

				for (int i = 0; i < matchKeys.length; i++)
				{

					if (matchKey.equalsIgnoreCase(matchKeys[i]))
					{

						// 如果当前语言为空,那么就不去通知
						if (pCurrentLanguage == null)
						{

							// Setting the first language only fills the cache, without telling
							// delegates.
							pCurrentLanguage = pLanguageEntity;
							resetLanguageCache();
							return;
						} else
						{
							pCurrentLanguage = pLanguageEntity;

							// 重置 languageCache
							resetLanguageCache();

							// 通知代理
							for (LanguageDelegate pDelegate : pArrayDelegates)
							{
								// Delegates are called one by one in registration order, on the
								// thread that called setLanguage.
								pDelegate.didUpdateLanguage(pLanguageEntity);
							}
							return;
						}

					}
				}
			}
		}
	}

	/**
	 * 获取当前的语言
	 */
	public LanguageEntity getCurrentLnaguage()
	{
		// A fresh empty entity is returned when no language is set, so callers never get null, and
		// changes to it do not reach the manager.
		return (null == pCurrentLanguage) ? new LanguageEntity()
				: pCurrentLanguage;
	}

	/**
	 * 注册语言变化监听
	 */
	public void registerLanguageListener(LanguageDelegate delegate)
	{
		// Null and already registered delegates are ignored, so each delegate is notified at most
		// once per change.
		if (delegate != null && !pArrayDelegates.contains(delegate))
		{

			pArrayDelegates.add(delegate);
		}
	}

	/**
	 * 移除语言变化监听
	 */
	public void unRegisterLanguageListener(LanguageDelegate delegate)
	{
		if (delegate != null)
		{

			// Removing a delegate that is not registered does nothing.
			pArrayDelegates.remove(delegate);
		}
	}

	/**
	 * 获取当前语言下某个UI控件的文字
	 */
	public String stringWithName(String sKey)
	{
		String sResult = sKey;

		if (null == _hmlanguage)
		{

			// Here the loaded entries are copied into a new map, while resetLanguageCache keeps
			// the DAO's map itself.
			_hmlanguage = new HashMap<String, String>();
			_hmlanguage.putAll(loadCurrentLanguageData());
		}

		if (_hmlanguage != null)
		{

			// After the lazy load the map is not null, so the result is the lookup itself, and a
			// key with no entry gives null to safeString.
			sResult = _hmlanguage.get(sKey);
		}

		return HMStringUtils.safeString(sResult);
	}

	@Override
	protected void finalize()
	{
		// Only logs when the collector finalizes the instance; nothing is released here.
		logger.debug("", "language Manager 被回收了");
	}

}
