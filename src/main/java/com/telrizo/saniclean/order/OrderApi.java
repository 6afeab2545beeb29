/*
 * Static order actions usable from any Context. cancelOrder, confirmGetGoods and
 * confirmCancelRefund each show a confirmation AlertDialog and, on confirm, post ono to their
 * endpoint and report back through OrderActionLitener. reminSendGoods posts without asking.
 * refundApply and refundGood only open the refund screens. The dialog message comes from the given
 * context, while the button labels come from YWChannel.getResources().
 */
package com.telrizo.saniclean.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.mobileim.YWChannel;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.order.refund.RefundApplyActivity;
import com.telrizo.saniclean.order.refund.RefundGoodActivity;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class OrderApi {

    /**
     * Called when a confirmed action's request succeeds. It is not called on a request failure,
     * whose handlers are empty.
     */
    public interface OrderActionLitener{
        void onDone();
    }
    /**
     * On confirm, posts ono to app/apiv3/order_cancel. onDone runs for any reply that reaches
     * onSucceed; the body is only logged, not checked. A negative answer just closes the dialog.
     */
    public static void cancelOrder(final Context context , final String ono, final OrderActionLitener orderActionLitener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(context.getString(R.string.order_comfirm_cancel));
        builder.setPositiveButton(YWChannel.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                JSONObject object = new JSONObject();
                JSONUtil.putJson(object,"ono",ono);
                // Each confirmed action builds a new HttpRequest, whereas reminSendGoods uses
                // HttpRequest.getInstance.
                HttpRequest httpRequest = new HttpRequest(context);
                httpRequest.setHttpRequestLogin(0, "app/apiv3/order_cancel", object, new HttpRequestInterface() {
                    @Override
                    public void onStartLoding() {

                    }

                    @Override
                    public void onSucceed(int what, String response) {
                        Logger.e(response);
                        orderActionLitener.onDone();
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        builder.setNegativeButton(YWChannel.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Same flow as cancelOrder, posting to app/apiv3/order_true; the reply body is logged but not
     * checked before onDone.
     */
    public static void confirmGetGoods(final Context context , final String ono, final OrderActionLitener orderActionLitener){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(context.getString(R.string.order_comfirm_take_hint));
        builder.setPositiveButton(YWChannel.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                JSONObject object = new JSONObject();
                JSONUtil.putJson(object,"ono",ono);
                HttpRequest httpRequest = new HttpRequest(context);
                httpRequest.setHttpRequestLogin(0, "app/apiv3/order_true", object, new HttpRequestInterface() {
                    @Override
                    public void onStartLoding() {

                    }

                    @Override
                    public void onSucceed(int what, String response) {
                        Logger.e(response);
                        orderActionLitener.onDone();
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        builder.setNegativeButton(YWChannel.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Asks for nothing and takes no listener; the reply and failure handlers are empty.
     */
    public static void reminSendGoods(final Context context , final String ono) {
        JSONObject object = new JSONObject();
        JSONUtil.putJson(object,"ono",ono);
        HttpRequest.getInstance(context).setHttpRequestLogin(0, "app/apiv3/shippingReminder", object,new HttpRequestInterface(){

            @Override
            public void onSucceed(int what, String response) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onStartLoding() {

            }

            @Override
            public void onFinish() {

            }
        });
        // The toast is shown as soon as the request is issued, before and regardless of any reply.
        ToastUtil.show(context,"已提醒发货",500);
    }

    /**
     * Posts to app/apiv3/cancel_order_refund after confirmation. Unlike the other two dialogs, it
     * parses the reply: s == 1 calls onDone, otherwise the server's msg is shown and the listener
     * is not called.
     */
    public static void confirmCancelRefund(final Context context , final String ono , final OrderActionLitener orderActionLitener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(context.getString(R.string.order_comfirm_cancel_hint));
        builder.setPositiveButton(YWChannel.getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                JSONObject object = new JSONObject();
                JSONUtil.putJson(object,"ono",ono);
                HttpRequest httpRequest = new HttpRequest(context);
                httpRequest.setHttpRequestLogin(0, "app/apiv3/cancel_order_refund", object, new HttpRequestInterface() {
                    @Override
                    public void onStartLoding() {

                    }
                    @Override
                    public void onSucceed(int what, String response) {
                        Logger.e(response);
                        BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(response,BaseBean.class);
                        if (baseBean.s == 1){
                            orderActionLitener.onDone();
                        }else{
                            ToastUtil.showShort(context,baseBean.msg);
                        }

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

            }
        });
        builder.setNegativeButton(YWChannel.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the refund form with ono and totalFee as string extras, passed on unchanged.
     */
    public static void refundApply(final Context context , final String ono , String totalFee) {
        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ono",ono);
        intent.putExtra("totalFee",totalFee);
        context.startActivity(intent);
    }

    /**
     * Opens the goods refund screen with only ono; no amount is passed.
     */
    public static void refundGood(final Context context , final String ono) {
        Intent intent = new Intent(context, RefundGoodActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ono",ono);
        context.startActivity(intent);
    }
}
