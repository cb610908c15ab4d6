/*
 * Turns a game's purchase request into a channel payment in two asynchronous steps. pay() stops
 * unless SDKUser reports a finished login. getOrderID() then posts the purchase details to the
 * configured API with action order.create and the token that login stored. A reply whose order_id
 * is not "0" goes to startPay(), which fills the channel SDK's OrderInfo and opens its payment on
 * the UI thread. The game hears every outcome through SDKCentral.makeCallBack: 400 when the
 * channel reports 1, and 401 for a channel failure, a refused order or an unreadable reply.
 */
package com.gm88.thirdskeleton;

import android.text.TextUtils;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.payCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKPay implements ISDKPay {
    private static final String TAG = SDKPay.class.toString();

    private static final String URL_PAY_CALLBACK = "/gss/payment/callback";

    private static SDKPay mInstance = null;
    private String mOrderId = "";

    private SDKPay() {

    }
    protected static SDKPay getInstance() {
        if(mInstance == null) {
            mInstance = new SDKPay();
        }
        return mInstance;
    }

    @Override
    public void pay(final SDKPayInfoBean payInfo) {
        // isLogin() turns true only after SDKUser's game.info step succeeds. A user who passed the
        // channel login but not server verification is turned away here with a toast and no
        // callback.
        if(!SDKUser.getInstance().isLogin()) {
            ToastHelper.toast(SDKCentral.getActivity(), "请先登录");
            SDKLog.w(TAG, "user is not login ...");
            return;
        }

        SDKLog.d(TAG, "do pay");
        getOrderID(payInfo);
    }
    private void getOrderID(final SDKPayInfoBean payInfo) {
        // All values are strings. coins is the price exactly as the game gave it, and token is the
        // server token SDKUser stored from its login_by_union reply.
        Map<String, String> map = new HashMap<>();
        map.put("action", "order.create");
        map.put("union_code", "wowan");
        map.put( "token", SDKUser.getInstance().getUserInfo().getToken()); // 登陆成功的 token
        map.put("coins", payInfo.getProductPrice()); // 充值金额
        map.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        map.put("serverid", payInfo.getZoneId()); // 玩家所选择区服的id
        map.put("roleid", payInfo.getRoleId()); // 玩家的角色id
        map.put("roleName", payInfo.getRoleName()); // 玩家的角色名称
        map.put("item_name", payInfo.getProductName());  // 购买的商品名称
        map.put("developerinfo", payInfo.getGameReceipts()); // 游戏透传信息

        UCommUtil.testMapInfo(map);
        final String apiUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        SDKLog.d(TAG, UCommUtil.buildUrl(apiUrl, map));

        // The listener below handles the reply. A parse error or a missing order_id key throws
        // into the catch and ends in 401 with "get orderId error".
        new HttpInvoker().postAsync(apiUrl, map, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    SDKLog.d(TAG, "get order info:" + response);
                    JSONObject jobj = new JSONObject(response);
                    //返回的参数，order_id为订单号，如果是0表示 失败 ，需要提示请求订单号失败 ,0：失败
                    String orderid = jobj.getString("order_id");
                    // The server marks a refused order with the string "0"; any other value, say
                    // "100023", is taken as the order number.
                    if (!orderid.equals("0")) {
                        // startPay runs inside this try. Anything it throws before the UI-thread
                        // hop is also reported as 401, for example a price that isn't a whole
                        // number.
                        startPay(orderid,payInfo);
                    } else {
                        String message = "";
                        if (jobj.has("message")) {
                            message = jobj.getString("message");
                        }
                        String failedOrderId = "";
                        if (jobj.has("order_id")) {
                            failedOrderId = jobj.getString("order_id");
                        }
                        // A 401 callback goes out either way, with the server's message when it
                        // gave one.
                        if (TextUtils.isEmpty(message)){
                            SDKLog.w(TAG, "orderid :" + failedOrderId +"    message is null:" + message);
                            SDKCentral.makeCallBack(401, "pay failed, order_id is " + failedOrderId +"   and message is null:" + message);
                        } else {
                            SDKCentral.makeCallBack(401, message);
                        }
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "get orderId error", e);
                    SDKCentral.makeCallBack(401, "get orderId error");
                }
            }
        });
    }
    /**
     * The price is read as whole currency units and multiplied by 100, so "6" becomes 600, while
     * "6.00" makes Integer.parseInt throw. The server's order id fills both extendInfo and ex_no,
     * and player level is always "1".
     */
    private void startPay(final String orderId, final SDKPayInfoBean payInfo){


        final OrderInfo orderInfo = new OrderInfo();
        // 支付金额
        orderInfo.setAmount(Integer.parseInt(payInfo.getProductPrice())*100);
        // 必填，请传入正确的订单ID
        orderInfo.setExtendInfo(orderId);
        // 商品描述
        orderInfo.setProductDesc(payInfo.getProductName());
        // 商品名称
        orderInfo.setProductName(payInfo.getProductName());
        // 必填，服务器名称
        orderInfo.setPlayer_server(payInfo.getZoneId());
        //必填，角色名称
        orderInfo.setPlayer_role(payInfo.getRoleName());
        //必填，角色等级
        orderInfo.setPlayer_level("1");
        //商户订单id
        orderInfo.setEx_no(orderId);
        SDKLog.d(TAG,"payinfo-->  " +
                "\n orderInfo.getAmount()->"+orderInfo.getAmount()+
                "\norderInfo.getExtendInfo()->"+orderInfo.getExtendInfo()+
                "\norderInfo.getProductDesc()->"+orderInfo.getProductDesc()+
                "\norderInfo.getProductName()->"+orderInfo.getProductName()+
                "\norderInfo.getPlayer_server()->"+orderInfo.getPlayer_server()+
                "\norderInfo.getPlayer_role()->"+orderInfo.getPlayer_role()+
                "\norderInfo.getPlayer_level()->"+orderInfo.getPlayer_level()+
                "\norderInfo.getEx_no()->"+orderInfo.getEx_no()
        );


        // Posted to the UI thread whatever thread delivered the order response, because the call
        // is given the activity and its FragmentManager.
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCApiFactory.getMCApi().pay(SDKCentral.getActivity(), SDKCentral.getActivity().getFragmentManager(), orderInfo, new payCallback() {
                    @Override
                    public void callback(int i) {
                        // Code 1 maps to 400 and any other code to 401, both with an empty message
                        // and without the order id.
                        if (i!=1){
                            SDKCentral.makeCallBack(401, "");
                        } else {
                            SDKCentral.makeCallBack(400, "");
                        }
                    }
                });
            }
        });
    }
}
