/*
 * Resolves display names from a cached three-level tree: each top-level work type holds employment
 * subtypes, and each subtype holds specifications. Every lookup scans its list in order and stops
 * at the first entry whose type code matches, so duplicate codes resolve to the earliest entry.
 * The private finders each descend one level and return an empty list on a miss. The public
 * lookups then fall through to their fallback: 未知 for type and subtype names, an empty string for
 * specification names, and null for findType.
 */
package com.galnotia.user.utils

import com.galnotia.user.bean.WorkTypeCacheBean

class WorkTypeUtils {
    companion object WorkTypeLookup {
        /**
         * 查出子类型
         */
        private fun findSubTypes(
            orderType: String,
            workTypeList: ArrayList<WorkTypeCacheBean>
        ): ArrayList<WorkTypeCacheBean.EmploymentTypeResponse> {
            // Null entries are passed over, because null?.type never equals the non-null
            // orderType.
            for (type in workTypeList) {
                if (orderType == type?.type) {
                    // 找到了
                    return type.employmentTypeResponses
                }
            }
            return ArrayList()
        }

        /**
         * 查出规格
         */
        private fun findSpecs(
            employmentType: String,
            subTypes: ArrayList<WorkTypeCacheBean.EmploymentTypeResponse>
        ): ArrayList<WorkTypeCacheBean.EmploymentTypeResponse.Specification> {
            for (type in subTypes) {
                if (employmentType == type.type) {
                    // 找到了
                    return type.specifications
                }
            }
            return ArrayList()
        }

        /**
         * 获取子类型名称
         * @param orderType 订单类型
         * @param employmentType 子类型
         * @return 返回名称，找不到时返回未知
         */
        fun getSubTypeName(
            orderType: String, employmentType: String,
            workTypeList: ArrayList<WorkTypeCacheBean>
        ): String {
            // Example: if orderType is not in the list, subTypes is empty, the loop never runs,
            // and 未知 is returned.
            val subTypes = findSubTypes(orderType, workTypeList)
            if (subTypes.isNotEmpty()) {
                for (type in subTypes) {
                    if (employmentType == type.type) {
                        // 找到了
                        return type.name
                    }
                }
            }
            return "未知"
        }

        /**
         * 获取类型名称
         * @param orderType 订单类型
         * @return 返回名称，找不到时返回未知
         */
        fun getTypeName(
            orderType: String,
            workTypeList: ArrayList<WorkTypeCacheBean>
        ): String {
            for (type in workTypeList) {
                if (orderType == type?.type) {
                    // 找到了
                    return type.name
                }
            }
            return "未知"
        }

        /**
         * 获取规格名称
         * @param orderType 订单类型
         * @param employmentType 子类型
         * @param specificationType 规格类型
         * @return 返回名称，找不到时返回空串
         */
        fun getSpecName(
            orderType: String, employmentType: String, specificationType: String,
            workTypeList: ArrayList<WorkTypeCacheBean>
        ): String {
            // A miss at either level empties the next one. An unknown orderType gives empty
            // subTypes, so findSpecs also returns empty, and the result is an empty string rather
            // than 未知.
            val subTypes = findSubTypes(orderType, workTypeList)
            val specs =
                findSpecs(
                    employmentType,
                    subTypes
                )
            if (specs.isNotEmpty()) {
                for (spec in specs) {
                    if (specificationType == spec.type) {
                        // 找到了
                        return spec.name
                    }
                }
            }
            return ""
        }

        /**
         * Returns the whole matching top-level entry, not just its name, or null when no code
         * matches.
         */
        fun findType(type: String,
                     workTypeList: ArrayList<WorkTypeCacheBean>): WorkTypeCacheBean? {
            for (child in workTypeList) {
                if (type == child?.type) {
                    // 找到了
                    return child
                }
            }
            return null
        }
    }
}
