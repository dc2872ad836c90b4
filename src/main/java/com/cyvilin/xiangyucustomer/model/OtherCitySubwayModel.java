/*
 * Describes one transit line and its stations as plain data: the line carries its own id, name and
 * lineid, and stationlist holds one SubwayStationBean per station. Each station repeats a lineid
 * of its own, so a station can be handled apart from its line and still tell which line it belongs
 * to. Neither class implements Serializable and neither has behaviour; both are holders with
 * public mutable fields.
 */
package com.cyvilin.xiangyucustomer.model;

import java.util.List;

public class OtherCitySubwayModel {

    /**
     * id : 310100160
     * name : 13号线
     * lineid : 013
     * stationlist : [{"id":"013Y07D080","name":"赤峰路","lineid":"013","x":121.452084,"y":31.23244},{"id":"013Y07D083","name":"宝山路","lineid":"013","x":121.45189,"y":31.256367},{"id":"013Y07D032","name":"西宝兴路","lineid":"013","x":121.450554,"y":31.274374},{"id":"013Y07D017","name":"虬江路","lineid":"013","x":121.449194,"y":31.28088},{"id":"013Y07D084","name":"延长路","lineid":"013","x":121.424421,"y":31.163061},{"id":"013Y07D024","name":"水城路","lineid":"013","x":121.419539,"y":31.172401},{"id":"013Y07D088","name":"江苏路","lineid":"013","x":121.526433,"y":31.243487},{"id":"013Y07D037","name":"云台路","lineid":"013","x":121.532966,"y":31.253138},{"id":"013Y07D085","name":"上海动物园","lineid":"013","x":121.535399,"y":31.179041},{"id":"013Y07D033","name":"世博会博物馆","lineid":"013","x":121.526715,"y":31.182998},{"id":"013Y07D039","name":"龙华龙","lineid":"013","x":121.467464,"y":31.165503},{"id":"013Y07D012","name":"张江路","lineid":"013","x":121.599631,"y":31.200084},{"id":"013Y07D026","name":"上海马戏城","lineid":"013","x":121.557423,"y":31.203741},{"id":"013Y07D030","name":"金运路","lineid":"013","x":121.556598,"y":31.215596},{"id":"013Y07D005","name":"祁连山南路","lineid":"013","x":121.55133,"y":31.224264},{"id":"013Y07D015","name":"武宁路","lineid":"013","x":121.447799,"y":31.257253},{"id":"013Y07D027","name":"曹杨路","lineid":"013","x":121.423687,"y":31.222659},{"id":"013Y07D092","name":"隆德路","lineid":"013","x":121.419233,"y":31.233113},{"id":"013Y07D019","name":"中潭路","lineid":"013","x":121.416107,"y":31.244762},{"id":"013Y07D043","name":"上海西站","lineid":"013","x":121.414327,"y":31.25274},{"id":"013Y07D013","name":"真北路","lineid":"013","x":121.414059,"y":31.258123},{"id":"013Y07D003","name":"金沙江路","lineid":"013","x":121.406874,"y":31.268988},{"id":"013Y07D016","name":"枫桥路(原丰庄)","lineid":"013","x":121.394805,"y":31.272559},{"id":"013Y07D064","name":"胶州路","lineid":"013","x":121.684177,"y":31.197198},{"id":"013Y07D069","name":"新天地","lineid":"013","x":121.475165,"y":31.221683},{"id":"013Y07D074","name":"打浦桥","lineid":"013","x":121.468515,"y":31.209831},{"id":"013Y07D040","name":"静安寺","lineid":"013","x":121.45839,"y":31.224537},{"id":"013Y07D007","name":"江苏路","lineid":"013","x":121.453554,"y":31.218381},{"id":"013Y07D020","name":"国定路","lineid":"013","x":121.440303,"y":31.253725},{"id":"013Y07D089","name":"华灵路","lineid":"013","x":121.441361,"y":31.210961},{"id":"013Y07D075","name":"淮海中路","lineid":"013","x":121.471899,"y":31.215446},{"id":"013Y07D059","name":"南京西路","lineid":"013","x":121.392281,"y":31.171528},{"id":"013Y07D053","name":"石门二路","lineid":"013","x":121.447451,"y":31.237145}]
     */

    public String id;
    public String name;
    public String lineid;
    /**
     * Null until assigned; entries keep the order they were added in, since nothing here sorts
     * them, and callers iterating it must check for null first.
     */
    public List<SubwayStationBean> stationlist;

    /**
     * Each station bean stands alone: nothing checks that its lineid equals the enclosing line's
     * lineid, so a mismatched entry is kept as is.
     */
    public static class SubwayStationBean {
        /**
         * id : 013Y07D080
         * name : 赤峰路
         * lineid : 013
         * x : 121.452084
         * y : 31.23244
         */

        public String id;
        public String name;
        public String lineid;
        /**
         * These two double fields read 0.0 when never set, which cannot be told apart from a real
         * zero.
         */
        public double x;
        public double y;
    }
}
