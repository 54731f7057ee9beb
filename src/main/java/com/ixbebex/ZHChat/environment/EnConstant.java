/*
 * Defines the environments a client build can point at: four family codes, one app id per family,
 * and twelve nested Environment subclasses that each fix a base URL, a family code, an instance
 * number and an app id. Every subclass answers getNetIp by passing the inherited localIp and its
 * own baseUrl to the inherited getResult, so the URL choice happens here while the combining
 * happens in Environment. No two subclasses share the same code and number pair: ST1 to ST4 give
 * 20 with 1 to 4, UAT1 to UAT6 give 10 with 1 to 6, SIM gives 30 with 1 and PRO gives 40 with 1.
 */
package com.ixbebex.ZHChat.environment;

import com.ixbebex.ZHChat.environment.data.Environment;

public class EnConstant {

    /**
     * Family codes returned by getCode are spaced by ten (UAT 10, ST 20, SIM 30, PRO 40); the
     * instance within a family comes from getNumber instead.
     */
    public static final int UAT_CODE = 10;

    public static final int ST_CODE = 20;

    public static final int SIM_CODE = 30;

    public static final int PRO_CODE = 40;

    /**
     * The app ids are private, so outside code reaches them only through getWxId, and every
     * instance of a family returns the same id: ST1 through ST4 all return ST_WX_ID.
     */
    private static final String PRO_WX_ID  = "<wechat-app-id-pro>";

    private static final String SIM_WX_ID  = "<wechat-app-id-sim>";

    private static final String UAT_WX_ID = "<wechat-app-id-uat>";

    private static final String ST_WX_ID  = "<wechat-app-id-st>";

    /**
     * The four ST instances share one host and differ only in port, whose leading digit matches
     * getNumber; for example, ST4 uses 4443 and returns 4.
     */
    public static class ST4 extends Environment {
        private static final String baseUrl = "https://203.0.113.10:4443";

        @Override
        public String getNetIp() {
            // localIp is inherited state read at call time, so the result can vary with what the
            // base class holds, while baseUrl stays fixed for each subclass.
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return ST_CODE;
        }

        @Override
        public int getNumber() {
            return 4;
        }

        @Override
        public String getWxId() {
            return ST_WX_ID;
        }
    }

    public static class ST3 extends Environment {
        private static final String baseUrl = "https://203.0.113.10:3443";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return ST_CODE;
        }

        @Override
        public int getNumber() {
            return 3;
        }

        @Override
        public String getWxId() {
            return ST_WX_ID;
        }
    }

    public static class ST2 extends Environment {
        private static final String baseUrl = "https://203.0.113.10:2443";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return ST_CODE;
        }

        @Override
        public int getNumber() {
            return 2;
        }

        @Override
        public String getWxId() {
            return ST_WX_ID;
        }
    }

    public static class ST1 extends Environment {
        private static final String baseUrl = "https://203.0.113.10:1443";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return ST_CODE;
        }

        @Override
        public int getNumber() {
            return 1;
        }

        @Override
        public String getWxId() {
            return ST_WX_ID;
        }
    }

    /**
     * UAT6 and UAT5 sit on the same host as UAT4 and are separated from it by ports 6443 and 5443.
     */
    public static class UAT6 extends Environment {
        private static final String baseUrl = "https://203.0.113.20:6443";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 6;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }

    public static class UAT5 extends Environment {
        private static final String baseUrl = "https://203.0.113.20:5443";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 5;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }

    public static class UAT4 extends Environment {
        /**
         * With no port in the URL, https means port 443, which keeps UAT4 apart from UAT5 and UAT6
         * on the same host.
         */
        private static final String baseUrl = "https://203.0.113.20";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 4;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }


    public static class UAT3 extends Environment {
        private static final String baseUrl = "https://203.0.113.11";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 3;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }

    public static class UAT2 extends Environment {
        private static final String baseUrl = "https://203.0.113.12";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 2;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }

    public static class UAT1 extends Environment {
        /**
         * UAT1 uses the same host as ST1 to ST4 but the default https port, so only the port
         * separates it from them.
         */
        private static final String baseUrl = "https://203.0.113.10";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return UAT_CODE;
        }

        @Override
        public int getNumber() {
            return 1;
        }

        @Override
        public String getWxId() {
            return UAT_WX_ID;
        }
    }

    /**
     * SIM and PRO are single instances that both report number 1, so only getCode (30 or 40) tells
     * them apart.
     */
    public static class SIM extends Environment {
        private static final String baseUrl = "https://203.0.113.13";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return SIM_CODE;
        }

        @Override
        public int getNumber() {
            return 1;
        }

        @Override
        public String getWxId() {
            return SIM_WX_ID;
        }
    }

    public static class PRO extends Environment {
        /**
         * PRO is the only environment here whose base URL names a host rather than a numeric IP.
         */
        private static final String baseUrl = "https://service.example";

        @Override
        public String getNetIp() {
            return getResult(localIp, baseUrl);
        }

        @Override
        public int getCode() {
            return PRO_CODE;
        }

        @Override
        public int getNumber() {
            return 1;
        }

        @Override
        public String getWxId() {
            return PRO_WX_ID;
        }
    }
}
