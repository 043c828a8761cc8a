/*
 * Holds one row of the SSL_EXCEPTION table as four nullable fields, filled by SslExceptionDao
 * through the full constructor and read back through the getters when a row is written.
 */
package com.braranor.sumebrowser.core.db;

/**
 * Entity mapped to table SSL_EXCEPTION: whether pages of a host with certificate errors load.
*/
public class SslException {

    private Long id;
    /**
     * WebClient looks up exceptions by the authority that Uri.getAuthority returns for the address
     * with the certificate error.
     */
    private String authority;
    private Integer reason;
    private Boolean allow;

    public SslException() {
    }

    public SslException(Long id) {
        this.id = id;
    }

    public SslException(Long id, String authority, Integer reason, Boolean allow) {
        this.id = id;
        this.authority = authority;
        this.reason = reason;
        this.allow = allow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public Integer getReason() {
        return reason;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public Boolean getAllow() {
        return allow;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }

}
