/*
 * Parses the payment-list reply into static fields of AmountStore. The JSON in content holds
 * pay_list, also read as text and parsed. Its payssion entry supplies payment methods and prices,
 * and its gmol_e_wallet entry can supply prices too. content's in_app_product_name becomes
 * AmountStore.productName. HTTP failures and codes other than "0" leave AmountStore untouched;
 * parse errors are logged after whatever was already written.
 */
package com.welvaren.sdk.pay;

import java.util.ArrayList;
import java.util.Iterator;

import com.welvaren.sdk.base.pay.CurrencyItem;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayListCallback extends RequestCallBack{
    final AmountStore config;

    public PayListCallback(AmountStore config) {
        this.config = config;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("content"))){
                String content = json.getString("content");
                JSONObject contentObject = new JSONObject(content);
                String payList = contentObject.getString("pay_list");
                JSONObject payListObject = new JSONObject(payList);
                // pay_list and payssion are read with getString and parsed again, while pm_list is
                // taken directly as a nested object.
                if(payListObject.has("payssion")){
                    String payssion = payListObject.getString("payssion");
                    JSONObject payssionObject = new JSONObject(payssion);
                    if(payssionObject.has("pm_list")){
                        JSONObject pmList = payssionObject.getJSONObject("pm_list");
                        // Each non-empty key of pm_list becomes a CurrencyItem whose id is the key
                        // and whose name is that key's value. Items are appended to
                        // AmountStore.currencies without clearing it first.
                        Iterator it = pmList.keys();
                        int index = 0;
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            if(key!=null&&!"".equals(key)){
                                CurrencyItem currency = new CurrencyItem();
                                currency.setId(key);
                                currency.setName(pmList.getString(key));
                                AmountStore.currencies.add(currency);
                                index ++;
                            }
                        }
                    }
                    if(payssionObject.has("product_list")){
                        JSONArray productList = payssionObject.getJSONArray("product_list");
                        // prices is replaced by a new list, not appended to. Products without a
                        // price field are skipped, so three products of which one lacks price
                        // yield two prices.
                        AmountStore.prices=new ArrayList<String>();
                        for(int i=0; i<productList.length(); i++){
                            JSONObject price = productList.getJSONObject(i);
                            if(price.has("price")){
                                AmountStore.prices.add(price.getString("price"));
                            }
                        }
                    }
                }
                if(payListObject.has("gmol_e_wallet")){
                    String gmol_e_wallet = payListObject.getString("gmol_e_wallet");
                    JSONObject gmol_e_walletObj = new JSONObject(gmol_e_wallet);
                    if(gmol_e_walletObj.has("product_list")){
                        JSONArray productList = gmol_e_walletObj.getJSONArray("product_list");
                        // This block runs after the payssion one, so when both carry product_list,
                        // the gmol_e_wallet prices replace the payssion prices.
                        AmountStore.prices=new ArrayList<String>();
                        for(int i=0; i<productList.length(); i++){
                            JSONObject price = productList.getJSONObject(i);
                            if(price.has("price")){
                                AmountStore.prices.add(price.getString("price"));
                            }
                        }
                    }
                }

                if(contentObject.has("in_app_product_name")){
                    AmountStore.productName = contentObject.getString("in_app_product_name");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
