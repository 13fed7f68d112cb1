// Stand-in for a shrunk RDelivery network interface that com/tencent/rdelivery/a.kt names (nothing calls it).
package c.e.a.a.b

interface a
