package com.vivo.vhome.matter.server;

import java.util.List;

/**
 * One page of the approved Matter attestation certificates (PAA) that the server returns.
 */
public class MatterCertificatesResponse {
    int pageNumber;
    int pageSize;
    int totalCount;
    int totalPage;
    List<ApprovedCertificates> approvedCertificates;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ApprovedCertificates> getApprovedCertificates() {
        return approvedCertificates;
    }

    public static class ApprovedCertificates {
        public List<Certs> certs;
    }

    public static class Certs {
        public String pemCert;
    }
}
