package calsalio.engine;

/*
 * Klasa zawieraj¹ca informacje o naciœniêtym lub puszczonym klawiszu.
 * np. dla j2me, kiedy nacisnêlem klawisz gry Left:
 * keyCode -> 52
 * pressed ->true
 */
public class KeyEvent 
{		
	public int keyCode;
	public boolean pressed;
	
	public KeyEvent(int keyCode, boolean pressed) 
	{
		this.keyCode = keyCode;
		this.pressed = pressed;
	}	
	
	//------------------------------------------
	//rational approximation of atan on a reduced range
    private static double atanPoly(double x) 
    {
    	double x2 = x * x;
    	double num = ((((16.15364129822302 * x2 + 268.42548195503974) * x2 + 1153.029351540485) * x2 + 1780.406316433197) * x2 + 896.7859740366387);
    	double den = (((((x2 + 58.95697050844462) * x2 + 536.2653740312153) * x2 + 1666.7838148816338) * x2 + 2079.33497444541) * x2 + 896.7859740366387);

        return ((num) / (den)) * x;
    }

    private static double atanReduce(double x) 
    {
       // The bounds are tan(pi/8) = sqrt(2) - 1 and tan(3pi/8) = sqrt(2) + 1. The other branches
       // use atan(x) = pi/2 - atan(1/x) and atan(x) = pi/4 + atan((x-1)/(x+1)).
       if(x < 0.41421356237309503)
           return  atanPoly(x); // small a
       else if(x > 2.414213562373095)
           return Math.PI/2 - atanPoly(1/x); // large a = 1/x
       else
           return Math.PI/4 + atanPoly((x-1)/(x+1)); // medium x = (x-1)/(x+1)
   }

   /**
    * Uses odd symmetry, so an input of 0 takes the negative branch.
    */
   public static double atan(double x) 
   {
        if (x > 0) 
        {
        	return atanReduce(x);
        }
        else {
        	return -atanReduce(-x);
        }
    }
	
   //------------------------------------------
	
	public KeyEvent() 
	{
	}
	
	public static float min(float a, float b)
	{
		return a < b ? a : b;
	}
	
	public static float max(float a, float b)
	{
		return a > b ? a : b;
	}
	
	//true if point (x3, y3) lies within the bounding box of (x1, y1)-(x2, y2)
	private static boolean isInside(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		if (x3 >= min(x1, x2) && x3 <= max(x1, x2) &&
			y3 >= min(y1, y2) && y3 <= max(y1, y2))
			return true;
		return false;
	}
	
	/**
	 * Returns t along P1->P2 (0 at P1, 1 at P2) where the segments cross, or -1 when d is 0 or the
	 * crossing lies outside either segment. For example, (0,0)-(2,0) against (1,-1)-(1,1) gives x
	 * = 1 and t = 0.5.
	 */
	public static float segmentIntersect(float P1x, float P1y, float P2x, float P2y, float P3x, float P3y, float P4x, float P4y) 
	{
		float A1, B1, C1, A2, B2, C2, d, x, y, s, t;
		A1 = P2y - P1y;
		B1 = P1x - P2x;
		C1 = -(A1 * P1x + B1 * P1y);
		A2 = P4y - P3y;
		B2 = P3x - P4x;
		C2 = -(A2 * P3x + B2 * P3y);
		d = A1 * B2 - A2 * B1;
		if (d == 0)
			return -1f;
		else 
		{
			x = (-C1 * B2 - -C2 * B1) / d;
			y = (A1 * -C2 - A2 * -C1) / d;
			
			//mocno z³y pomys³ czy zawsze wychodzi x?, oraz to co znaczy t
			if (P3x == P4x)
				x = P3x;
			if (P1x == P2x)
				x = P1x;
			if (P3y == P4y)
				y = P3y;
			if (P1y == P2y)
				y = P1y;
			
			//czy x i y mieœci siê na odcinku AB?
			if (!isInside(P1x, P1y, P2x, P2y, x, y))
				return -1f;
			
			//czy x i y mieœci siê na odcinku CD?
			if (!isInside(P3x, P3y, P4x, P4y, x, y))
				return -1f;
			
			if (P1x != P2x)
				t = (x - P1x) / (P2x - P1x);
			else
				t = (y - P1y) / A1;
			return t;
		}
	}
}
