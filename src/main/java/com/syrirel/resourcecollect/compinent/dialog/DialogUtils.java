/*
 * Static factories for the app's dialogs: a plain item list, confirm prompts built with
 * MyBaseDialog, audit-status notices built with RealDialog, and a bottom-sheet report picker. Each
 * factory only builds and wires the dialog and returns it unshown, so the caller decides when to
 * show it. Confirm buttons built here do not dismiss on their own unless a factory supplies a
 * listener that does. The audit notices also finish their host Activity when Back is pressed.
 */
package com.syrirel.resourcecollect.compinent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.api.InterfaceUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.module.setting.data.MyDataUtils;
import com.syrirel.resourcecollect.module.setting.data.ReportData;
import com.syrirel.resourcecollect.modules.leftmenu.adapter.ReportAdapter;

import java.util.List;

public class DialogUtils {

    /**
     * The listener receives the index of the tapped entry in items, and the AlertDialog dismisses
     * itself after an item is chosen.
     */
    public static Dialog selectReal(Context context,
                                    CharSequence[] items,
                                    DialogInterface.OnClickListener listener){
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        return builder.setItems(items, listener).create();
    }

    /**
     * The labels are crossed: the positive slot shows the cancel text with cancelListener, and the
     * negative slot shows the confirm text with sureListener. Neither button dismisses by itself,
     * so both listeners must.
     */
    public static Dialog login(Context context, DialogInterface.OnClickListener sureListener,
                               DialogInterface.OnClickListener cancelListener){
        return new MyBaseDialog.Builder(context)
                .setTitle("登录")
                .setContent("是否直接登录")
                .setPositiveButton("取消",cancelListener)
                .setNegativeButton("确定",sureListener)
                .create();
    }

    /**
     * Only the cancel slot dismisses by itself; the confirm slot runs the caller's listener, which
     * has to dismiss the dialog.
     */
    public static Dialog outLogin(Context context,final  DialogInterface.OnClickListener listener){
        return new MyBaseDialog.Builder(context)
                .setTitle("退出登录")
                .setContent("是否退出登录")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定",listener)
                .create();
    }

    /**
     * Back closes this notice and finishes the host Activity, so the status screen is left along
     * with it.
     */
    public static Dialog auditPass(final Activity context){
       final  Dialog  auditPsssDialog = new RealDialog.Bulider(context)
               .setCancelable(false)
               .setContent("审核通过")
               .setDrawableRes(R.mipmap.ic_assent_yes)
               .create();

        auditPsssDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The isShowing check keeps a later Back event, after the dialog is already
                // dismissed, from finishing the Activity a second time.
                if (keyCode == KeyEvent.KEYCODE_BACK && auditPsssDialog.isShowing()) {
                    dialog.dismiss();
                    context.finish();
                }
                // Returning false leaves the event unconsumed, so the Dialog's own key handling
                // still runs after this listener.
                return false;
            }
        });
       return  auditPsssDialog;
    }

    /**
     * The re-verify button passes the dialog and BUTTON_POSITIVE to listener and does not dismiss,
     * so the listener has to close it.
     */
    public static Dialog auditNoPass(final Activity context, DialogInterface.OnClickListener listener){
        final Dialog  auditNoPsssDialog = new RealDialog.Bulider(context)
                .setCancelable(false)
                .setContent("审核未通过")
                .setDrawableRes(R.mipmap.ic_assent_no)
                .setResetButton("重新认证", listener)
                .create();

        // Same Back handling as auditPass: dismiss, then finish the Activity.
        auditNoPsssDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && auditNoPsssDialog.isShowing()) {
                    dialog.dismiss();
                    context.finish();
                }
                return false;
            }
        });
        return  auditNoPsssDialog;
    }

    /**
     * Shows text only: no image and no button, so Back is the only way out, and it finishes the
     * Activity.
     */
    public static Dialog auditing(final Activity context){
        final Dialog  auditingDialog  = new RealDialog.Bulider(context)
                .setCancelable(false)
                .setContent("正在审核中，预计24小时完成")
                .create();

        // Same Back handling as auditPass: dismiss, then finish the Activity.
        auditingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && auditingDialog.isShowing()) {
                    dialog.dismiss();
                    context.finish();
                }
                return false;
            }
        });
        return  auditingDialog;
    }

    /**底部弹窗**/
    private static View getRecycleHead(Context context ,String title){
        // Inflated with no parent, so the layout's root layout params are dropped; the adapter
        // places it as the list header.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycle_head, null);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(title);
        return view;
    }

    private static View getRecycleFoot(Context context ,String title){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycle_foot, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_cacal);
        tv_title.setText(title);
        return view;
    }

    /**
     * Builds a bottom sheet whose list holds a header, the report reasons from MyDataUtils and a
     * confirm footer. Tapping a row marks it as the only selected row and records its value. The
     * footer passes that value to report and closes the sheet.
     */
    public static MyBottomSheetDialog getReportDialog(final Context context, final InterfaceUtils.setReport report){
        // A one-element array so the anonymous listeners below can both write and read the current
        // choice; 0 means nothing has been chosen yet.
        final int[] selectedValue = {0};
        final MyBottomSheetDialog dialog = new MyBottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycle, null);
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        DividerDecoration dividerDecoration = new DividerDecoration(
                context.getResources().getColor(R.color.eee),
                DisplayUtil.dip2px(context,0.5f),
                DisplayUtil.dip2px(context,12f),
                DisplayUtil.dip2px(context,12f));
        recycle.addItemDecoration(dividerDecoration);
        final ReportAdapter adapter = new ReportAdapter(MyDataUtils.getReportData());
        adapter.addHeaderView(getRecycleHead(context,"举报"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ReportData> list = adapter.getData();
                // Each pass clears one row, then marks the tapped row. Example: with rows A, B, C
                // and position 1, B is cleared in the second pass and set again at once, and C is
                // cleared in the third pass. Only B ends up selected, and selectedValue holds B's
                // value.
                for(ReportData data:list){
                    data.setSelect(false);
                    list.get(position).setSelect(true);
                    selectedValue[0] = list.get(position).getValue();
                    adapter.notifyDataSetChanged();
                }

            }
        });
        View footView = getRecycleFoot(context,"确定");
        adapter.addFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose value is 0 is treated the same as no choice, so it cannot be
                // submitted and only the toast is shown.
                if(selectedValue[0]==0){
                    Toast.makeText(context,"请选择举报类型",Toast.LENGTH_SHORT).show();
                }else {
                    // The sheet closes only after a real choice has been passed to report;
                    // otherwise it stays open so the user can pick a row.
                    report.onClick(selectedValue[0]);
                    dialog.dismiss();
                }

            }
        });
        recycle.setAdapter(adapter);
        // The sheet gets the whole inflated layout, so the RecyclerView, with its header, rows and
        // footer, is the sheet's content.
        dialog.setContentView(view);
        return  dialog;
    }
}
