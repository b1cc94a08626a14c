/*
 * Models a connection response as a region config plus a service account. The account nests one
 * user record and a list of node credentials, each with an account, a node IP and a password.
 */
package com.zalvaren.mobile.n8q4link.bean.responseBean;

import java.util.List;

public class VpnConnMessage {

    public RegionConfigDTOBean regionConfigDTO;
    public ServeAccountDTOBean serveAccountDTO;

    public static class RegionConfigDTOBean {
        public String country;
        public String createdTime;
        public String id;
        public String location;
    }

    public static class ServeAccountDTOBean {
        public String androidpayType1;
        public UserDTOBean userDTO;
        public List<NodeAccountDTOBean> nodeAccountDTOList;

        public static class UserDTOBean {
            public String deadline;
            public String id;
            public String nodeSize;
            /**
             * This password is typed Object, unlike the String password in NodeAccountDTOBean, so
             * readers must check or cast its type before using it.
             */
            public Object password;
            public String serviceFlag;
        }

        public static class NodeAccountDTOBean {
            public String account;
            public String nodeIp;
            public String password;
        }
    }
}
