/*
 * Wraps a login token response: the inherited BaseResDto part plus one nested data object that
 * holds a token string and a pwd string.
 */
package com.lc.galdero.net.netbean.login;

import com.lc.galdero.net.netbean.BaseResDto;

public class TokenResDto extends BaseResDto {

    private TokenResData data;

    public TokenResData getData() {
        return data;
    }

    public void setData(TokenResData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TokenResDto{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing TokenResDto
     * instance, as in dto.new TokenResData().
     */
    public class TokenResData{

        private String galderoToken;

        private String pwd;

        public String getGalderoToken() {
            return galderoToken;
        }

        public void setGalderoToken(String galderoToken) {
            this.galderoToken = galderoToken;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public String toString() {
            // The pwd is masked here: a non-null value prints as *** and null prints as null. The
            // outer toString prints data through this method, so its log line never contains the
            // pwd text.
            return "TokenResData{" +
                    "galderoToken='" + galderoToken + '\'' +
                    ", pwd='" + (pwd == null ? null : "***") + '\'' +
                    '}';
        }
    }

}
