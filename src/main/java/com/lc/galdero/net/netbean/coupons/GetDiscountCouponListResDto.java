/*
 * Response wrapper that adds a list of coupon entries to what BaseResDto carries.
 */
package com.lc.galdero.net.netbean.coupons;

import com.lc.galdero.net.netbean.BaseResDto;

import java.util.List;

public class GetDiscountCouponListResDto extends BaseResDto {
    private List<GetDiscountCouponListResData> data;

    public List<GetDiscountCouponListResData> getData() {
        return data;
    }

    public void setData(List<GetDiscountCouponListResData> data) {
        this.data = data;
    }

    /**
     * Prints only data; nothing inherited from BaseResDto appears in this string.
     */
    @Override
    public String toString() {
        return "GetDiscountCouponListResDto{" +
                "data=" + data +
                '}';
    }
}
