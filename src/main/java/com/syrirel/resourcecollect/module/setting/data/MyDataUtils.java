/*
 * Builds the fixed in-memory lists behind the settings screens: grouped menu rows, payment
 * choices, report reasons, and the full and popular region lists of CityData. Every call returns a
 * new ArrayList, so a caller may toggle flags or reorder entries without affecting later calls.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.modules.dynamic.data.CityData;

import java.util.ArrayList;
import java.util.List;

public class MyDataUtils {
    /**
     * Rows come out flat in display order, with each header directly followed by its items:
     * sections of three, two and one entries, nine rows in all. Position 0 is a header and
     * position 1 is the first item.
     */
    public static List<AllData> getAllData(){
        List<AllData> allDatas =new ArrayList<>();

        allDatas.add(new AllData(true,"一"));//这个是组头，head=true,title=一
            allDatas.add(new AllData(new MyData(R.mipmap.ic_home,"我的主页")));
            allDatas.add(new AllData(new MyData(R.mipmap.ic_notice,"消息通知")));
            allDatas.add(new AllData(new MyData(R.mipmap.ic_member,"升级会员")));

        allDatas.add(new AllData(true,"二"));
            allDatas.add(new AllData(new MyData(R.mipmap.ic_aboutus,"关于我们")));
            allDatas.add(new AllData(new MyData(R.mipmap.ic_setting,"设置")));

        allDatas.add(new AllData(true,"三"));
            allDatas.add(new AllData(new MyData(R.mipmap.ic_outlogin,"退出")));

        return allDatas;
    }


    /**
     * The first option starts selected and the second does not, so exactly one choice is
     * preselected; the third argument tells the two apart with 1 and 2.
     */
    public static List<PayData> getPayData(){
        List<PayData> allDatas =new ArrayList<>();

        allDatas.add(new PayData("支付宝",R.mipmap.ic_pay_ali,1,true));
        allDatas.add(new PayData("微信支付",R.mipmap.ic_pay_wechat,2,false));

        return allDatas;
    }

    /**
     * Five reasons numbered 1 to 5, all unselected at the start.
     */
    public static List<ReportData> getReportData(){
        List<ReportData> allDatas =new ArrayList<>();

        allDatas.add(new ReportData("违规/违法/违禁信息",1,false));
        allDatas.add(new ReportData("低俗/色情信息",2,false));
        allDatas.add(new ReportData("欺诈/诈骗信息",3,false));
        allDatas.add(new ReportData("政治敏感信息",4,false));
        allDatas.add(new ReportData("其他",5,false));

        return allDatas;
    }

    /**
     * Returns 31 region names in a fixed order, each wrapped in a CityData built from its name
     * alone.
     */
    public static List<CityData> getAllcity(){
        List<CityData> allDatas =new ArrayList<>();
        allDatas.add(new CityData("北京"));
        allDatas.add(new CityData("天津"));
        allDatas.add(new CityData("河北"));
        allDatas.add(new CityData("山西"));
        allDatas.add(new CityData("内蒙古"));
        allDatas.add(new CityData("辽宁"));
        allDatas.add(new CityData("吉林"));
        allDatas.add(new CityData("黑龙江"));
        allDatas.add(new CityData("上海"));
        allDatas.add(new CityData("江苏"));
        allDatas.add(new CityData("浙江"));
        allDatas.add(new CityData("安徽"));
        allDatas.add(new CityData("福建"));
        allDatas.add(new CityData("江西"));
        allDatas.add(new CityData("山东"));
        allDatas.add(new CityData("河南"));
        allDatas.add(new CityData("湖北"));
        allDatas.add(new CityData("湖南"));
        allDatas.add(new CityData("广东"));
        allDatas.add(new CityData("广西"));
        allDatas.add(new CityData("海南"));
        allDatas.add(new CityData("重庆"));
        allDatas.add(new CityData("四川"));
        allDatas.add(new CityData("贵州"));
        allDatas.add(new CityData("云南"));
        allDatas.add(new CityData("西藏"));
        allDatas.add(new CityData("陕西"));
        allDatas.add(new CityData("甘肃"));
        allDatas.add(new CityData("青海"));
        allDatas.add(new CityData("宁夏"));
        allDatas.add(new CityData("新疆"));

        return allDatas;
    }
    /**
     * The popular list opens with a nationwide entry, followed by six names that also appear in
     * getAllcity, so merging both lists yields duplicates.
     */
    public static List<CityData> getHotcity(){
        List<CityData> allDatas =new ArrayList<>();
        allDatas.add(new CityData("全国"));
        allDatas.add(new CityData("北京"));
        allDatas.add(new CityData("上海"));
        allDatas.add(new CityData("江苏"));
        allDatas.add(new CityData("浙江"));
        allDatas.add(new CityData("广东"));
        allDatas.add(new CityData("重庆"));

        return allDatas;
    }

}
